/*
 * Fetches the customer manager's profile from the server and shows name, phones, WeChat id,
 * description and photo, with a button to call the manager. onCreate applies the dark theme, binds
 * views and starts the request. The success callback parses the data into managerData and posts a
 * message so the handler fills the views. The call button first checks CALL_PHONE through
 * PermissionUtils and dials at once if it is granted; otherwise onRequestPermissionsResult dials
 * after the user answers.
 */
package com.calrozo.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.calrozo.R;
import com.calrozo.bean.ManagerInfoBean;
import com.calrozo.http.RequestHelper;
import com.calrozo.util.PermissionUtils;

/**
 * 查看物业信息
 */
public class ManagerActivity extends AppCompatActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.right_text)
    ImageView rightText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.manager_icon)
    ImageView managerIcon;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.phone_num)
    TextView phoneNum;
    @BindView(R.id.call)
    ImageView call;
    @BindView(R.id.describe)
    TextView describe;
    @BindView(R.id.manager_wechat_num)
    TextView managerWechatNum;
    @BindView(R.id.manager_num)
    TextView managerNum;
    @BindView(R.id.property_manager_num)
    TextView propertyManagerNum;
    /**
     * Parsed profile; stays null until the request succeeds, and showManagerInfo and dialManager
     * skip their data steps while it is null.
     */
    private ManagerInfoBean.DataBean managerData;
    private boolean callPermitted;

    private ManagerInfoBean.DataBean parseManagerData(String json) {
        // Unwraps the data object from the full response envelope.
        return new Gson().fromJson(json, ManagerInfoBean.class).getData();
    }


    //向服务器请求客户经理信息
    private void requestManagerInfo() {
        RequestHelper.getJson(this, "http://api.homeservice.example/ApiService/manager", true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String json) {
                managerData = parseManagerData(json);
                // arg1 0 is the only case the handler acts on; it marks the data as ready.
                Message message = new Message();
                message.arg1 = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(String e) {
                Toast.makeText(ManagerActivity.this, e, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                //数据加载完成
                case 0:
                    showManagerInfo();
                    break;

            }
        }
    };

    private void showManagerInfo() {
        // Title and hidden right button are set before the null check, so they apply even when no
        // data arrived.
        toolbarTitle.setText(R.string.manager_info);
        rightText.setVisibility(View.GONE);
        if (managerData == null) return;
        name.setText(managerData.getC_name());
        phoneNum.setText(managerData.getC_phone());
        describe.setText(managerData.getC_des().toString());
        managerWechatNum.setText(managerData.getC_wechat());
        managerNum.setText(managerData.getService_phone());
        propertyManagerNum.setText(managerData.getEstate_phone());
        // Clears any background so the placeholder and then the loaded photo show on their own.
        managerIcon.setBackground(null);
        Glide.with(ManagerActivity.this)
                .load(managerData.getC_pic())
                .placeholder(R.mipmap.icon_wechat_friend)
                .into(managerIcon);
    }

    private void dialManager() {
        if (managerData == null) return;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // Dials the manager's own c_phone, not the service or estate number shown alongside it.
        Uri data = Uri.parse("tel:" + managerData.getC_phone());
        intent.setData(data);
        startActivity(intent);
    }

    private void checkCallPermission() {
        callPermitted = PermissionUtils.requestPermission(Manifest.permission.CALL_PHONE, ManagerActivity.this);
    }

    @OnClick({R.id.back, R.id.call})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.call:
                // If permission isn't yet granted, the dial happens later from
                // onRequestPermissionsResult.
                checkCallPermission();
                if (callPermitted) dialManager();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and inflation for it to apply to this
        // activity's views.
        setTheme(R.style.DarkTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager);
        ButterKnife.bind(this);
        requestManagerInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 is acted on; an empty grantResults is treated as a denial.
        switch (requestCode) {
            //拨打电话权限的请求码
            case 2:
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPermitted = true;
                    dialManager();
                } else {
                    Toast.makeText(ManagerActivity.this, "权限被拒绝", Toast.LENGTH_SHORT).show();
                    callPermitted = false;
                }
                break;
        }
    }

}
