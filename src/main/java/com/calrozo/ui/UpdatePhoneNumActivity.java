/*
 * Replaces the user's phone number in two steps. requestCheckCode posts the new number to get a
 * verification code and starts a 60-second countdown on the get-code view. submitNewPhone posts
 * the number with the entered code and, on success, returns the new number to the caller as
 * "phone_num" with RESULT_OK. The old number arrives in the launching Intent under the same key
 * and is only displayed. ButterKnife binds the views in onCreate, and all three clickable views go
 * through onClick.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrozo.R;
import com.calrozo.http.RequestHelper;
import com.calrozo.util.ButtonCountDownTimer;

import org.xutils.http.RequestParams;

/**
 * 描述：[U-修改手机号]
 */
public class UpdatePhoneNumActivity extends AppCompatActivity {

    @BindView(R.id.back) ImageView back;
    @BindView(R.id.toolbar_title) TextView toolbarTitle;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.old_phone_num) TextView oldPhoneNum;
    @BindView(R.id.new_phone_num) EditText newPhoneNum;
    @BindView(R.id.input_check_code) EditText inputCheckCode;
    @BindView(R.id.get_check_code) TextView getCheckCode;
    @BindView(R.id.commit) Button commit;

    /**
     * oldPhone may be null when the caller passes no extra. newPhone is stored at submit time, so
     * the success callback returns the number that was actually sent.
     */
    private String oldPhone;
    private String newPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone);
        // Binding has to come before showOldPhone, which writes to the bound views.
        ButterKnife.bind(this);
        oldPhone = getIntent().getStringExtra("phone_num");
        showOldPhone();
    }

    private void showOldPhone() {
        toolbarTitle.setText(R.string.change_phone_num);
        // A missing or empty extra leaves the old-number view as the layout defines it.
        if (!TextUtils.isEmpty(oldPhone)) {
            oldPhoneNum.setText(oldPhone);
        }
    }

    private void submitNewPhone() {
        RequestParams params = new RequestParams("https://api.sample-service.example/ApiService/changeInfoPhone");
        newPhone = newPhoneNum.getText().toString().trim();
        // Validation checks the phone first and then the code, so at most one toast appears and no
        // request is sent until both are non-blank.
        if (TextUtils.isEmpty(newPhone)) {
            Toast.makeText(this, R.string.please_input_phone_num, Toast.LENGTH_SHORT).show();
        } else {
            params.addBodyParameter("new_phone", newPhone);
            String vailData = inputCheckCode.getText().toString().trim();
            if (TextUtils.isEmpty(vailData)) {
                Toast.makeText(this, R.string.please_input_verification_code, Toast.LENGTH_SHORT).show();
            } else {
                params.addBodyParameter("vailData", vailData);

                // The result string is not read on success; reaching onSuccess2 is enough to
                // return the number and close. Failures show the server-supplied rspInfo.
                RequestHelper.postJson(this, params, true, new RequestHelper.ResultCallback() {
                    @Override
                    public void onSuccess2(String result) {
                        Intent data = new Intent();
                        data.putExtra("phone_num", newPhone);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFailure(String rspInfo) {
                        Toast.makeText(UpdatePhoneNumActivity.this, rspInfo, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    private void requestCheckCode() {
        RequestParams params = new RequestParams("https://api.sample-service.example/ApiService/getChangeInfoVailCode");
        // This local variable hides the field, so asking for a code does not change the number
        // that submit returns.
        String newPhone = newPhoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(newPhone)) {
            Toast.makeText(this, R.string.please_input_phone_num, Toast.LENGTH_SHORT).show();
        } else {
            params.addBodyParameter("phone", newPhone);
            RequestHelper.postJson(this, params, true, new RequestHelper.ResultCallback() {
                @Override
                public void onSuccess2(String result) {
                    startCountdown();
                }

                @Override
                public void onFailure(String rspInfo) {
                    Toast.makeText(UpdatePhoneNumActivity.this, rspInfo, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    private void startCountdown() {
        // 1000*60 is 60000 ms in total, ticking every 1000 ms, which gives 60 ticks of one second
        // on the get-code view.
        new ButtonCountDownTimer(getCheckCode, 1000*60, 1000).start();
    }

    @OnClick({R.id.back, R.id.get_check_code, R.id.commit})
    public void onClick(View view) {
        // Dispatches on view id; back goes through onBackPressed, so no result is set and the
        // caller gets the default.
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.get_check_code:
                requestCheckCode();
                break;
            case R.id.commit:
                submitNewPhone();
                break;
            default:
                break;
        }
    }


}
