/*
 * Collects a co-resident's name, ID number, phone, SMS code and front and back ID-card photos, and
 * submits them in two stages. The get-code button validates the phone, posts it to the SMS
 * endpoint and then starts a countdown on that button. The commit button validates every field and
 * posts name, phone and code to a check endpoint. Only when that check succeeds is the collected
 * map, with the final add endpoint and the joined image paths, handed to PostPhotoService and the
 * screen closed. Photos arrive through onActivityResult, from an album list or from the
 * ImagePicker callback fields, and the front/back flag decides which card and delete button each
 * one updates.
 */
package com.calrozo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bm.library.PhotoView;
import com.calrozo.R;
import com.calrozo.http.RequestHelper;
import com.calrozo.ui.service.PostPhotoService;
import com.calrozo.util.ButtonCountDownTimer;
import com.calrozo.util.ImagePicker;
import com.calrozo.util.PhotoPreviewer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

public class AddCompanyActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.parent)
    FrameLayout parent;
    @BindView(R.id.company_name)
    EditText companyName;
    @BindView(R.id.company_id_card)
    EditText companyIdCard;
    @BindView(R.id.id_card_front)
    PhotoView idCardFront;
    @BindView(R.id.delete_front)
    ImageView deleteFront;
    @BindView(R.id.id_card_back)
    PhotoView idCardBack;
    @BindView(R.id.delete_back)
    ImageView deleteBack;
    @BindView(R.id.company_phone_num)
    EditText companyPhoneNum;
    @BindView(R.id.hint_dot)
    ImageView hintDot;
    @BindView(R.id.check_code)
    EditText checkCode;
    @BindView(R.id.get_check_code)
    TextView getCheckCode;
    @BindView(R.id.content)
    RelativeLayout content;
    @BindView(R.id.big_pic)
    PhotoView bigPic;
    @BindView(R.id.commit)
    Button commit;

    private static int pickPhotoType = 1;
    /**
     * Form modes: sendSmsType 0 here and commitType 1 near the end of the class tell submitForm
     * and sendRequest which request to make; pickPhotoType is only handed to ImagePicker.
     */
    private static int sendSmsType = 0;

    /**
     * 是否已选择正面身份证照片
     */
    private Boolean frontSelected = false;
    /**
     * 是否已选择反面身份证照片
     */
    private Boolean backSelected = false;
    /***正面身份证照片地址**/
    private String frontImagePath;
    /***反面身份证照片地址**/
    private String backImagePath;
    private String name;
    private String idCardNumber;
    private String phone;
    private String vailCode;
    /**
     * Data for PostPhotoService, built only for the commit request; created once, cleared before
     * each request and passed on as a Serializable HashMap.
     */
    private Map<String, String> requestParams;

    /**
     * Paths from the ImagePicker flow; cleared before each pick and added to in onPhotoReturned.
     */
    private ArrayList<String> picList = new ArrayList<>();
    /**
     * Set by the ImagePicker callback and read only later, when onActivityResult receives request
     * code 2.
     */
    private String pickedPath;
    private String pickedFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_company);
        ButterKnife.bind(this);
        initToolbar();
    }

    private void initToolbar() {
        toolbarTitle.setText(R.string.add_company);
        rightText.setVisibility(View.GONE);
        bigPic.enable();
    }

    /**
     * Validation stops at the first failing check with a toast: the phone is checked in both modes
     * and must be exactly 11 characters (a 10-character entry is refused), then the commit mode
     * checks name, ID number, both photo paths and the SMS code in that order.
     */
    private void submitForm(int type) {
        phone = companyPhoneNum.getText().toString().trim();
        Log.d("++++", "phone = " + phone);
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号码可以吗", Toast.LENGTH_SHORT).show();
        } else if (phone.length() != 11) {
            Toast.makeText(this, "请输入正确的11位手机号码", Toast.LENGTH_SHORT).show();
        } else if (type == sendSmsType) {
            //点击了获取验证码按钮，向服务器发送请求
            sendRequest(type);
        } else {
            name = companyName.getText().toString().trim();
            if(TextUtils.isEmpty(name)) {
                Toast.makeText(this, "请输入同住人姓名", Toast.LENGTH_SHORT).show();
            } else {
                idCardNumber = companyIdCard.getText().toString().trim();
                if (TextUtils.isEmpty(idCardNumber)) {
                    Toast.makeText(this, "请输入同住人身份证号码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(frontImagePath) || TextUtils.isEmpty(backImagePath)) {
                    Toast.makeText(this, "请点击图片上传同住人证件照", Toast.LENGTH_SHORT).show();
                } else {
                    vailCode = checkCode.getText().toString().trim();
                    if (TextUtils.isEmpty(vailCode)) {
                        Toast.makeText(this, "请填写手机验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        sendRequest(type);
                    }
                }
            }
        }
    }

    /**
     * Any flag other than FRONT selects the back path and thumbnail; these are then handed with
     * bigPic and parent to PhotoPreviewer.
     */
    private void openImagePreview(String flag) {
        String path;
        PhotoView photoView;
        if (TextUtils.equals(flag, PhotoSide.FRONT)) {
            path = frontImagePath;
            photoView = idCardFront;
        } else {
            path = backImagePath;
            photoView = idCardBack;
        }
        new PhotoPreviewer(this, path, photoView, bigPic, parent).show3();
    }

    /**
     * Clears the placeholder background, loads the image with Glide, shows the delete button and
     * marks the side selected, so the next tap on that card previews instead of picking.
     */
    private void showPickedImage(String flag, String path) {
        if (TextUtils.equals(flag, PhotoSide.FRONT)) {
            idCardFront.setBackgroundColor(Color.TRANSPARENT);//使ImageView背景为透明色
            Glide.with(this)
                    .load(path)
                    .into(idCardFront);
            deleteFront.setVisibility(View.VISIBLE);
            frontSelected = true;
        } else {
            idCardBack.setBackgroundColor(Color.TRANSPARENT);//使ImageView背景为透明色
            Glide.with(this)
                    .load(backImagePath)
                    .into(idCardBack);
            deleteBack.setVisibility(View.VISIBLE);
            backSelected = true;
        }
    }

    /**
     * Nothing is shown here: the callback only stores the path and flag, which onPhotoReturned
     * uses once the result with request code 2 arrives.
     */
    private void pickPhoto(String flag) {
        ImagePicker imagePicker = new ImagePicker(pickPhotoType, flag);
        picList.clear();
        imagePicker.show2(this, picList, new ImagePicker.ResultCallback() {
            @Override
            public void onResult(String path, String flag) {
                pickedPath = path;
                pickedFlag = flag;
            }
        });
    }

    private void sendRequest(final int type) {
        // The map is reused across requests, so it is cleared first to drop values from a previous
        // attempt.
        if (requestParams == null) {
            requestParams = new HashMap();
        } else {
            requestParams.clear();
        }
        String url;
        if (type == sendSmsType) {
            url = "https://api.cozyhome.example/ApiService/sentLiveUserMsg";
        } else {
            url = "https://api.cozyhome.example/ApiService/checkAddCode";
            // The "url" entry carries the final add endpoint for PostPhotoService; the request
            // made here only checks the code.
            requestParams.put("url", "https://api.cozyhome.example/ApiService/liveUserAdd");
        }
        RequestParams params = new RequestParams(url);
        if (type == sendSmsType) {
            params.addBodyParameter("phone", phone);
        } else {
            params.addBodyParameter("name", name);
            params.addBodyParameter("phone", phone);
            params.addBodyParameter("vailcode", vailCode);
            requestParams.put("name", name);
            requestParams.put("phone", phone);
            // Both paths are joined with a trailing separator, e.g. front f.jpg and back b.jpg
            // give "f.jpg&&b.jpg&&".
            requestParams.put("img_url", frontImagePath + "&&" + backImagePath + "&&");
            requestParams.put("identity", idCardNumber);
        }
        RequestHelper.postJson(this, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                // type is captured as final so the callback knows which request it answers.
                if (type == sendSmsType) {
                    Toast.makeText(AddCompanyActivity.this, "请注意查收短信", Toast.LENGTH_SHORT).show();
                    startCountdown();
                } else {
                    //提交表单到服务器
                    startPostService();
                }
            }

            @Override
            public void onFailure(String error) {
                // The error text from RequestHelper is shown unchanged and also logged.
                Toast.makeText(AddCompanyActivity.this, error, Toast.LENGTH_SHORT).show();
                Log.d("++++","error = " + error);
            }
        });
    }

    private void startCountdown() {
        // The timer runs on the get-code button itself, ticking every 1000 ms.
        ButtonCountDownTimer timer = new ButtonCountDownTimer(getCheckCode,60000L,1000L);//倒计时60s
        timer.start();
    }

    /**
     * 启动上传图片的service
     */
    private void startPostService() {
        Intent intent = new Intent(this, PostPhotoService.class);
        // The cast works because requestParams is only ever built as a HashMap, which is
        // Serializable.
        intent.putExtra("params", (Serializable) requestParams);
        startService(intent);
        // The screen closes right after the service starts, so the upload carries on without it.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; request code 1 brings an album path list, 2 the ImagePicker
        // result, and any other code is ignored.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    onPhotoPicked(data);
                    break;
                case 2:
                    onPhotoReturned(data);
                    break;
            }
        }
    }

    /**
     * 从相册获取选中的图片
     */
    private void onPhotoPicked(Intent data) {
        // Only the first path is used; a missing or empty list changes nothing, and a flag other
        // than FRONT, null included, fills the back side.
        ArrayList<String> pathList = data.getStringArrayListExtra("path_list");
        String flag = data.getStringExtra("flag");
        if (pathList == null || pathList.size() == 0) {
            return;
        }
        String path;
        if (TextUtils.equals(flag, PhotoSide.FRONT)) {
            frontImagePath = pathList.get(0);
            path = frontImagePath;
        } else {
            backImagePath = pathList.get(0);
            path = backImagePath;
        }
        showPickedImage(flag, path);
    }

    private void onPhotoReturned(Intent data) {
        // The intent is not read: the path and flag come from the fields set earlier by the
        // pickPhoto callback, and an empty path changes nothing.
        if (!TextUtils.isEmpty(pickedPath)) {
            if (TextUtils.equals(pickedFlag, PhotoSide.FRONT)) {
                deleteFront.setVisibility(View.VISIBLE);
                picList.add(pickedPath);
                frontImagePath = pickedPath;
                showPickedImage(pickedFlag, frontImagePath);
            } else {
                deleteBack.setVisibility(View.GONE);
                picList.add(pickedPath);
                backImagePath = pickedPath;
                showPickedImage(pickedFlag, backImagePath);
            }
        }
    }

    /**
     * Restores the placeholder, forgets the path and hides the delete button, so the next tap
     * picks a new photo and submitForm again asks for one.
     */
    private void clearImage(String flag) {
        switch (flag) {
            case PhotoSide.FRONT:
                idCardFront.setImageResource(R.mipmap.btn_id_front);
                frontImagePath = null;
                deleteFront.setVisibility(View.GONE);
                frontSelected = false;
                break;
            case PhotoSide.BACK:
                idCardBack.setImageResource(R.mipmap.btn_id_back);
                backImagePath = null;
                deleteBack.setVisibility(View.GONE);
                backSelected = false;
                break;
        }
    }

    /**
     * Routes every clickable view: commit and get-code both go through submitForm in different
     * modes, and a card tap previews once a photo is selected or picks one otherwise.
     */
    @OnClick(value = {R.id.back, R.id.commit, R.id.get_check_code, R.id.id_card_front, R.id.delete_front, R.id.id_card_back, R.id.delete_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.commit:
                //提交表单
                submitForm(commitType);
                break;
            case R.id.get_check_code:
                submitForm(sendSmsType);
                break;
            case R.id.id_card_front:
                if (frontSelected) {
                    //打开全图预览
                    openImagePreview(PhotoSide.FRONT);
                } else {
                    //调取相册选择照片
                    pickPhoto(PhotoSide.FRONT);
                }
                break;
            case R.id.delete_front:
                clearImage(PhotoSide.FRONT);
                break;
            case R.id.id_card_back:
                if (backSelected) {
                    //打开全图预览
                    openImagePreview(PhotoSide.BACK);
                } else {
                    //调取相册选择照片
                    pickPhoto(PhotoSide.BACK);
                }
                break;
            case R.id.delete_back:
                clearImage(PhotoSide.BACK);
                break;
        }
    }

    /**
     * Equal to pickPhotoType but a separate field; it selects the commit branch in submitForm and
     * sendRequest.
     */
    private static int commitType = 1;

    /**
     * Interface fields are implicitly static final constants, which lets clearImage use them as
     * switch labels; elsewhere flags are compared with TextUtils.equals, which accepts null.
     */
    interface PhotoSide {
        String FRONT = "front";
        String BACK = "back";
    }
}
