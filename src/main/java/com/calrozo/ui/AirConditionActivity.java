/*
 * Shows the air-conditioner meter screen: onCreate posts a request, Gson parses the response into
 * a DataBean, and a Handler message with arg1 0 then fills in the last reading, its date, the
 * horizontal photo strip and the room grid. Photos live in picPaths, which the picker results, the
 * strip's delete action, the preview and the submit step all read or change in place. Picker
 * results come back through onActivityResult: request code 1 replaces the list with a returned
 * path list, and code 2 appends the path the picker callback stored earlier. Submitting checks for
 * a typed reading and at least one photo, then hands a parameter map to PostPhotoService and
 * closes the screen.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.library.PhotoView;
import com.google.gson.Gson;
import com.calrozo.R;
import com.calrozo.http.RequestHelper;
import com.calrozo.bean.AirConditionBean;
import com.calrozo.util.ImagePicker;
import com.calrozo.util.PicOverlookLauncher;
import com.calrozo.ui.adapter.PhotoPickerAdapter2;
import com.calrozo.ui.adapter.RoomInfoAdapter;
import com.calrozo.ui.service.PostPhotoService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 空调读数界面
 */
public class AirConditionActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.add_pic)
    ImageView addPic;
    @BindView(R.id.upload_hint)
    TextView uploadHint;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.history)
    TextView history;
    @BindView(R.id.commit)
    Button commit;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.input_num)
    EditText inputNum;
    @BindView(R.id.big_pic)
    PhotoView bigPic;
    @BindView(R.id.parent)
    FrameLayout parent;

    /**
     * Set by the load callback just before the handler message is sent; showElectricity reads it
     * without a check, so the display step depends on this assignment having happened first.
     */
    private AirConditionBean.DataBean data;
    /**
     * Null until showElectricity runs. onPathsSelected calls it, so it assumes the data has
     * loaded first; addPickedPhoto skips the refresh while it is null.
     */
    private PhotoPickerAdapter2 photoAdapter;
    /**
     * The same list object is passed to the photo adapter, the picker and the preview launcher;
     * code here only changes it in place (add, remove, clear, addAll) and then notifies the
     * adapter.
     */
    private ArrayList<String> picPaths = new ArrayList<>();
    /**
     * Path reported by the picker callback; it is added to picPaths only when a RESULT_OK result
     * with request code 2 arrives, and it keeps its value after that.
     */
    private String pendingPhotoPath;

    /**
     * The no-argument Handler attaches to the looper of the thread that builds the activity, so
     * showElectricity runs there; arg1 0 is the only value acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 0:
                    showElectricity();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_condition);
        ButterKnife.bind(this);
        // Called after ButterKnife.bind, so every view showElectricity touches is already bound
        // when the response is displayed.
        loadElectricity();

    }

    /**
     * 加载空调电表数据
     */
    private void loadElectricity() {
        RequestParams params = new RequestParams("http://api.apartment.example/ApiService/eleList");
        params.addBodyParameter("type", 1 + "");
        // Id 0 routes the response into the parse-and-display branch of sendRequest.
        sendRequest(params, 0);
    }

    /**
     * 显示数据
     */
    private void showElectricity() {
        toolbarTitle.setText(R.string.air_condition_reading);
        // The count is appended after the label text, e.g. a count of 356 shows as "读数356".
        num.setText("读数" + data.getFinalX().getCount());
        date.setText(data.getFinalX().getDate());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置方向
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // Built only once data has loaded, which is why photoAdapter stays null before that. The
        // delete callback removes the first entry equal to the path, so if the same path was added
        // twice, one copy remains.
        photoAdapter = new PhotoPickerAdapter2(this, picPaths, new PhotoPickerAdapter2.OnPhotoActionListener() {
            @Override
            public void onPhotoDelete(String path) {
                picPaths.remove(path);
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(PhotoView photoView, int position) {
                previewPhoto(photoView, position);
            }
        });
        recyclerView.setAdapter(photoAdapter);
        //房间数据
        RoomInfoAdapter adapter = new RoomInfoAdapter(this, data.getHouse().getRoomInfoList());

        //隐藏分摊列表
        if (data.getHouse().getIs_all() == 1) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * 提交空调电表读数
     */
    private void submitReading() {
        final RequestParams params = new RequestParams("http://api.apartment.example/ApiService/elePicUp");

        String number = inputNum.getText().toString().trim();
        // The input is trimmed first, so blank or spaces-only text counts as empty and nothing is
        // sent.
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(this, "请输入空调读数", Toast.LENGTH_SHORT).show();
        } else {
            params.addBodyParameter("num", number);
            // Both checks must pass before anything leaves the screen; with no photos only a toast
            // is shown.
            if (picPaths.size() == 0) {
                Toast.makeText(this, "请上传空调电表读数照片 ", Toast.LENGTH_SHORT).show();
            } else {
                // Each path is followed by "&&", e.g. ["a.jpg", "b.jpg"] becomes
                // "a.jpg&&b.jpg&&", the form PostPhotoService uploads.
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < picPaths.size(); i++) {
                    String path = picPaths.get(i);
                    buffer.append(path).append("&&");
                }

                // The reading, the joined photo paths and the target endpoint go to the service in
                // one map; the HashMap cast to Serializable is what lets it travel as an intent
                // extra.
                Map<String, String> params2 = new HashMap<String, String>();
                params2.put("num", number);
                params2.put("c_ele_picture", buffer.toString());
                params2.put("url", "http://api.apartment.example/ApiService/elePicUp");
                Intent intent = new Intent(AirConditionActivity.this, PostPhotoService.class);
                intent.putExtra("params", (Serializable) params2);
                startService(intent);

                // The screen closes right after starting the service, so the upload continues
                // without this screen and its outcome is not reported back to it.
                finish();
            }
        }
    }

    /**
     * 打开历史读数界面， 1-空调
     */
    private void openHistory() {
        Intent intent = new Intent(this, MeterHistoryActivity.class);
        intent.putExtra("history", 1);
        startActivity(intent);
    }


    /**
     * 发送网络请求
     *
     * @param params
     * @param id     0-加载数据
     */
    private void sendRequest(RequestParams params, final int id) {
        // Id 0 stores the parsed data and signals the handler. Any other id reads "code" and "msg"
        // from the JSON: code "1" shows a success toast, anything else shows the raw response
        // text, and a missing key or malformed JSON only prints the stack trace.
        RequestHelper.postJson(this, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                if (id == 0) {
                    data = parseData(result);
                    Message message = new Message();
                    message.arg1 = 0;
                    handler.sendMessage(message);
                } else {
                    try {
                        JSONObject object = new JSONObject(result);
                        String code = object.getString("code");
                        String msg = object.getString("msg");
                        if (TextUtils.equals(code, "1")) {
                            //提交成功
                            Toast.makeText(AirConditionActivity.this, "数据提交成功", Toast.LENGTH_SHORT).show();
                        } else {
                            //提交失败，错误信息
                            Toast.makeText(AirConditionActivity.this, result, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Toast.makeText(AirConditionActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 解析空调电表数据
     *
     * @param result
     * @return
     */
    private AirConditionBean.DataBean parseData(String result) {
        // Gson maps the whole response onto AirConditionBean, and only its data part is returned.
        Gson parser = new Gson();
        AirConditionBean bean = parser.fromJson(result, AirConditionBean.class);
        AirConditionBean.DataBean data = bean.getData();
        return data;
    }

    /**
     * 查看照片
     *
     * @param view
     * @param index
     */
    private void previewPhoto(PhotoView view, int index) {
        // Opens the full-screen list preview at the tapped index over all of picPaths.
        PicOverlookLauncher.startPicOverlookList(this,index,picPaths);
    }

    /**
     * The binding class calls this for all four ids, each click passing through its debouncing
     * listener first.
     */
    @OnClick({R.id.back, R.id.commit, R.id.add_pic, R.id.history})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.commit:
                //提交数据
                submitReading();
                break;
            case R.id.add_pic:
                pickPhoto();
                break;
            case R.id.history:
                //open history list activity for ele
                openHistory();
                break;
            default:
                break;
        }
    }

    private void pickPhoto() {
        final ImagePicker picker = new ImagePicker(9);
        picker.show2(this, picPaths, new ImagePicker.ResultCallback() {
            @Override
            public void onResult(String filePath, String fileName) {
                // The callback only records the path; the photo reaches picPaths later, in
                // addPickedPhoto, once the request code 2 result arrives.
                pendingPhotoPath = filePath;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, leave the photo list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    onPathsSelected(data);
                    break;
                case 2:
                    addPickedPhoto();
                    break;
                default:
                    break;
            }
        }
    }

    private void addPickedPhoto() {
        // A null or empty pending path is ignored. The path is not cleared after adding, so
        // another code 2 result without a new callback appends it again.
        if (!TextUtils.isEmpty(pendingPhotoPath)) {
            picPaths.add(pendingPhotoPath);
            if (photoAdapter != null) {
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onPathsSelected(Intent data) {
        // The returned list replaces the current selection instead of merging with it, e.g. [a, b]
        // followed by a result of [b, c] leaves [b, c].
        ArrayList<String> paths = data.getStringArrayListExtra("path_list");

        picPaths.clear();
        picPaths.addAll(paths);

        photoAdapter.notifyDataSetChanged();
    }
}
