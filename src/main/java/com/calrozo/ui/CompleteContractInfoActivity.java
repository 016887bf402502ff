/*
 * Runs a multi-step signing form. onCreate fetches sign info; a worker thread parses it with Gson
 * into contractBean and dataBean, and the main-thread handler then adds BasicInfoFragment. Each
 * forward callback saves the params it receives into its own map and pushes the next fragment
 * (identification, contact, social relationship, identity photo) onto the back stack, with
 * dataBean as its argument, while each previous-step callback clears its map and pops back. The
 * photo step merges all the maps, hands them to PostPhotoService, opens CommitSuccessActivity and
 * finishes. Results from other screens update dataBean and refresh the matching fragment.
 */
package com.calrozo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calrozo.R;
import com.calrozo.bean.CompleteContractBean;
import com.calrozo.http.RequestHelper;
import com.calrozo.ui.fragment.BasicInfoFragment;
import com.calrozo.ui.fragment.ContactFragment;
import com.calrozo.ui.fragment.IdentificationFragment;
import com.calrozo.ui.fragment.IdentityPhotoFragment;
import com.calrozo.ui.fragment.SocialRelationshipFragment;
import com.calrozo.ui.service.PostPhotoService;
import com.calrozo.ui.widget.CommitSuccessActivity;
import com.calrozo.util.SharedPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

public class CompleteContractInfoActivity extends AppCompatActivity implements
        BasicInfoFragment.OnBasicInfoNextListener,
        ContactFragment.ContactListener,
        IdentificationFragment.StepListener,
        IdentityPhotoFragment.IdentityPhotoListener,
        SocialRelationshipFragment.SocialRelationshipListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Assigned only on the worker thread in fetchSignInfo, so it stays null until a fetch
     * succeeds; fragment arguments and onActivityResult read it afterwards.
     */
    private CompleteContractBean contractBean;
    private CompleteContractBean.DataBean dataBean;

    /**
     * Each step fragment is created by the callback that first leads to it and is reused
     * afterwards, so going back and forward keeps the same instance and its listener.
     */
    private BasicInfoFragment basicInfoFragment;
    private IdentificationFragment identificationFragment;
    private ContactFragment contactFragment;
    private SocialRelationshipFragment socialRelationshipFragment;
    private IdentityPhotoFragment identityPhotoFragment;


    /**
     * One map per step; submitSignInfo merges them in declaration order, so on a duplicate key the
     * later map wins, e.g. a key in both identificationParams and photoParams ends up with the
     * photoParams value.
     */
    private Map<String, String> identificationParams = new HashMap<>();
    private Map<String, String> contactParams = new HashMap<>();
    private Map<String, String> socialParams = new HashMap<>();
    private Map<String, String> identityPhotoParams = new HashMap<>();
    private Map<String, String> photoParams = new HashMap<>();

    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.fragment_content)
    FrameLayout fragmentContent;

    /**
     * Created with the activity on the main thread, so handleMessage runs there; arg1 1, sent once
     * parsing finishes, is the only value acted on, and any other value is ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    showBasicInfoFragment();

                    break;
            }
        }
    };

    private CompleteContractBean parseContractBean(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, CompleteContractBean.class);
    }

    /**
     * 将 CompleteContractBean.DataBean 加入为各个 fragment 的 arguments
     */
    private void putDataBeanArgument(Fragment fragment) {
        // Replaces any arguments the fragment already had; the fragments read the bean back under
        // the key dataBean.
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", dataBean);
        fragment.setArguments(bundle);
    }

    /**
     * 切换fragment
     *
     * @param from 当前的fragment
     * @param to   下一个要显示的fragment
     */
    private void switchFragment(Fragment from, Fragment to) {
        // The step being left is hidden rather than removed, so its views and input are still
        // there when a back press reverses this transaction.
        putDataBeanArgument(to);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(from);
        ft.add(R.id.fragment_content, to);
        // Putting the transaction on the back stack lets onBackPressed undo the hide and add,
        // which every previous-step callback relies on.
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * 拍照认证 点击 获取照片的结果
     */
    private void handleCapturedPhoto(Intent data) {
        // pickedFirst is passed as the photo and pickedSecond selects the side, so any side other
        // than front, including null, sets the back photo; the result intent itself is not read.
        if (!TextUtils.isEmpty(identityPhotoFragment.pickedFirst)) {
            if (TextUtils.equals(identityPhotoFragment.pickedSecond, "front")) {
                identityPhotoFragment.setPhoto(identityPhotoFragment.pickedFirst, "front");
            } else {
                identityPhotoFragment.setPhoto(identityPhotoFragment.pickedFirst, "back");
            }
        }
    }

    /**
     * 从相册取图结果
     */
    private void handleAlbumPhotos(Intent data) {
        // Only the first path is used: with three paths, just path 0 is set. A null or empty list
        // leaves the fragment unchanged, and a flag other than front, including null, sets the
        // back photo.
        ArrayList<String> stringList = data.getStringArrayListExtra("path_list");
        String flag = data.getStringExtra("flag");
        if (stringList != null && stringList.size() != 0) {
            if (TextUtils.equals(flag, "front")) {
                identityPhotoFragment.setPhoto(stringList.get(0), "front");
            } else {
                identityPhotoFragment.setPhoto(stringList.get(0), "back");
            }
        }
    }

    /**
     * 获取签约信息
     */
    private void fetchSignInfo() {
        String token = SharedPrefs.getString2(CompleteContractInfoActivity.this, "token");
        Log.d("++++", "token= " + token);
        RequestHelper.getJson(CompleteContractInfoActivity.this, "http://api.app.example/ApiService/getSignInfo",
                true,
                new RequestHelper.ResultCallback() {
                    @Override
                    public void onSuccess2(final String json) {
                        // Parsing runs off the main thread; the handler message brings control
                        // back to the main thread, where the fragment transaction is run.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();

                                contractBean = parseContractBean(json);
                                dataBean = contractBean.getData();

                                // 解析完成后去显示
                                Message msg = new Message();
                                msg.arg1 = 1;
                                messageHandler.sendMessage(msg);
                            }
                        }.start();
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure only a toast is shown, so no fragment is added and dataBean
                        // stays unset.
                        Toast.makeText(CompleteContractInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 显示基础信息 fragment
     */
    private void showBasicInfoFragment() {
        // The fragment is created once, and the dataBean argument is set before it is added to
        // fragment_content.
        if (basicInfoFragment == null) {
            basicInfoFragment = new BasicInfoFragment();
        }
        putDataBeanArgument(basicInfoFragment);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_content, basicInfoFragment);
        // The sign info may arrive after the state is saved or the screen is gone.
        ft.commitAllowingStateLoss();
    }

    private void setToolbarTitle() {
        toolbarTitle.setText(R.string.sign_contract_info);
    }

    /**
     * 提交签约资料
     */
    private void submitSignInfo() {
        RequestParams params = new RequestParams("http://api.app.example/ApiService/signInfo");
        Map<String, String> finalParams = new HashMap<>();
        finalParams.putAll(identificationParams);
        finalParams.putAll(contactParams);
        finalParams.putAll(socialParams);
        finalParams.putAll(identityPhotoParams);
        finalParams.putAll(photoParams);

        // The url entry is written after the merge, so it overrides any step value under the same
        // key.
        finalParams.put("url", "http://api.app.example/ApiService/signInfo");

        for (Map.Entry<String, String> entry : finalParams.entrySet()) {
            Log.d("++++", "finalParams = " + entry.getKey() + ",    " + entry.getValue());
        }

        // The map travels as a Serializable extra, and startService returns without waiting, so
        // the upload runs in PostPhotoService while this screen moves on.
        Intent intent = new Intent(this, PostPhotoService.class);
        intent.putExtra("params", (Serializable) finalParams);
        startService(intent);

        // 显示 提交成功的页面
        showCommitPage();
    }

    /**
     * 显示提交成功页面
     */
    private void showCommitPage() {
        // Fragments are removed before the success screen starts; the text extra is the message
        // that screen receives, and finish drops this activity from the task.
        removeFragments();
        Intent intent = new Intent(this, CommitSuccessActivity.class);
        intent.putExtra("text", "您正在提交...");
        startActivity(intent);
        finish();
    }

    /**
     * 提交后 移除所有的 fragment
     */
    private void removeFragments() {
        // Submission is reached only through the photo step, so every step fragment has been
        // created along the forward path by the time this runs.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(basicInfoFragment);
        ft.remove(identificationFragment);
        ft.remove(contactFragment);
        ft.remove(socialRelationshipFragment);
        ft.remove(identityPhotoFragment);
        ft.commit();
    }

    @Override
    public void onNextStep2(View view, Map<String, String> params) {
        // BasicInfoFragment's next action lands here; the listener is set only on creation because
        // the instance is reused on later passes.
        if (identificationFragment == null) {
            identificationFragment = new IdentificationFragment();
            identificationFragment.setStepListener(this);
        }

        // 保存参数 , 最后post
        identificationParams.clear();
        // Clearing the map first drops keys from an earlier pass that the new params no longer
        // contain.
        identificationParams.putAll(params);

        switchFragment(basicInfoFragment,identificationFragment);
    }

    @Override
    public void onChangePhone(TextView tv) {
        Intent intent = new Intent(this, UpdatePhoneNumActivity.class);
        // The request code comes back to onActivityResult, which writes the returned phone into
        // dataBean and rebinds the contact fragment.
        intent.putExtra("phone_num", dataBean.getMenber_info().getC_phone());
        startActivityForResult(intent, 0x0B);
    }

    @Override
    public void onNextStep(View view, Map<String, String> params) {
        // Moves from the identification step to the contact step, saving the params it receives
        // into contactParams.
        if (contactFragment == null) {
            contactFragment = new ContactFragment();
            contactFragment.setListener(this);
        }

        // 保存参数 , 最后post
        contactParams.clear();
        contactParams.putAll(params);

        switchFragment(identificationFragment, contactFragment);
    }

    /**
     * Moves from the contact step to the social relationship step, saving the params it receives
     * into socialParams; nothing is sent to the server here.
     */
    @Override
    public void onSubmit(View view, Map<String, String> params) {
        if (socialRelationshipFragment == null) {
            socialRelationshipFragment = new SocialRelationshipFragment();
            socialRelationshipFragment.setListener(this);
        }

        // 保存参数 , 最后post
        socialParams.clear();
        socialParams.putAll(params);
        switchFragment(contactFragment, socialRelationshipFragment);
    }

    @Override
    public void contactPreStep(View view) {
        // Clears the map that was filled when this step was entered, so it is refilled only when
        // the user moves forward again; the other previous-step callbacks follow the same rule.
        contactParams.clear();
        onBackPressed();
    }

    @Override
    public void onPreviousStep() {
        identificationParams.clear();
        onBackPressed();
    }

    @Override
    public void onProfessionClick() {
        Intent intent = new Intent(this, ChooseProfessionActivity.class);
        // The chosen name and id come back under this request code and are written into dataBean
        // in onActivityResult.
        intent.putExtra("dataBean", dataBean);
        startActivityForResult(intent, 0x16);
    }

    /**
     * Unlike the other steps, photoParams is not cleared before the merge, so keys from an earlier
     * tap stay unless they are overwritten; submission follows at once.
     */
    @Override
    public void identifyPhotoNextBtnClick(View view, Map<String, String> params) {
        // 保存参数 , 最后post
        photoParams.putAll(params);
        // 提交信息
        submitSignInfo();
    }

    @Override
    public void identifyPhotoPreBtnClick(View view) {
        identityPhotoParams.clear();
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is dropped, so a cancelled pick or edit leaves dataBean
        // and the fragments as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0x01:
                    // 从相册取图结果
                    handleAlbumPhotos(data);
                    break;
                case 0x02:
                    // 拍照结果
                    handleCapturedPhoto(data);
                    break;
                case 0x0B:
                    // 修改手机号 返回结果
                    String phone = data.getStringExtra("phone_num");

                    // 更新 显示
                    dataBean.getMenber_info().setC_phone(phone);
                    // The fragment redraws from dataBean, which was updated just before.
                    contactFragment.bindData();
                    break;
                case 0x16:
                    // 选择职业 返回结果
                    String profession = data.getStringExtra("name");
                    String id = data.getStringExtra("id");

                    // 更新 显示
                    dataBean.getMenber_info().setC_work(profession);
                    dataBean.getMenber_info().setC_work_id(id);
                    // The social relationship fragment reloads member info after both the work
                    // name and the work id are set.
                    socialRelationshipFragment.loadMemberInfo();
                    break;
            }
        }
    }

    /**
     * Bound through the generated ViewBinding; onBackPressed first pops one step off the fragment
     * back stack and leaves the activity only when the stack is empty.
     */
    @OnClick(R.id.back)
    public void onClick() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps start again from fetched sign info, so no saved fragment is restored.
        super.onCreate(null);
        setContentView(R.layout.activity_complete_contract);
        // Views must be bound before setToolbarTitle writes to toolbarTitle.
        ButterKnife.bind(this);

        setToolbarTitle();
        // 获取签约信息
        fetchSignInfo();
    }

    @Override
    public void socialRelationshipNextBtnClick(View view, Map<String, String> params) {

        // Last step's fragment; its next button leads to identifyPhotoNextBtnClick, which submits
        // everything.
        if (identityPhotoFragment == null) {
            identityPhotoFragment = new IdentityPhotoFragment();
            identityPhotoFragment.setListener(this);
        }
        // 保存参数 , 最后post
        identityPhotoParams.clear();
        identityPhotoParams.putAll(params);
        switchFragment(socialRelationshipFragment, identityPhotoFragment);

    }

    @Override
    public void socialRelationshipPreBtnClick(View view) {
        socialParams.clear();
        onBackPressed();
    }
}
