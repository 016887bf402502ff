/*
 * Changes the phone number of the user whose id arrives in the "id" intent extra, then hands the
 * new number back to the caller. Views and the three click targets are bound with ButterKnife, and
 * onClick dispatches on the view id. Both requesting a code and submitting require an 11-character
 * number. A successful submit returns RESULT_OK with the number under "phone_num" and closes the
 * screen, while the back paths close it with a slide-out animation.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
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

public class ChangePhoneNumActivity extends AppCompatActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.phone_num)
    EditText phoneNum;
    @BindView(R.id.verification_code)
    EditText verificationCode;
    @BindView(R.id.get_verification_code)
    Button getVerificationCode;
    @BindView(R.id.commit)
    Button commit;
    /**
     * Read once in onCreate; submitPhone sends nothing while it is null or empty.
     */
    private String userId;
    /**
     * Set by submitPhone and read by its success callback to fill the result intent.
     */
    private String newPhone;

    private void initToolbar() {
        toolbarTitle.setText(R.string.modify_company_phone);
    }

    private void submitPhone() {
        RequestParams params = new RequestParams("http://api.rental.example/ApiService/liveUserEdit");

        newPhone = phoneNum.getText().toString().trim();
        if (!TextUtils.isEmpty(newPhone)) {
            // Only the length is checked, not the characters: "12345678901" passes, while a
            // 10-character entry such as "1380013800" gets the same prompt as an empty field.
            if (newPhone.length() == 11) {
                params.addBodyParameter("phone", newPhone);
            } else {
                Toast.makeText(this, "请输入正确的11位手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(this, "请输入正确的11位手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!TextUtils.isEmpty(userId)) {
            params.addBodyParameter("id", userId);
        } else {
            // A missing user id ends the submit silently, before the code field is even read.
            return;
        }

        String code = verificationCode.getText().toString().trim();
        if (!TextUtils.isEmpty(code)) {
            params.addBodyParameter("vailcode", code);
        } else {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        RequestHelper.postJson(this, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                // The reply body is only logged; any success callback counts as a completed
                // change.
                Log.d("++++", "msg11 = " + result);
                Intent intent = new Intent();
                intent.putExtra("phone_num", newPhone);
                // The caller gets RESULT_OK and reads the new number from the "phone_num" extra.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(ChangePhoneNumActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendVerificationCode() {
        RequestParams params = new RequestParams("http://api.rental.example/ApiService/sentLiveUserChange");

        String phone = phoneNum.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            if (phone.length() == 11) {
                params.addBodyParameter("phone", phone);
            } else {
                Toast.makeText(this, "请输入正确的11位手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(this, "请输入正确的11位手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        RequestHelper.postJson(this, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                // The countdown is built on the bound getVerificationCode button and started only
                // after the send request succeeds.
                ButtonCountDownTimer timer = new ButtonCountDownTimer(getVerificationCode, 60000, 1000);
                timer.start();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(ChangePhoneNumActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is set right after the screen starts closing, replacing the default
        // transition with go_bottom_out.
        overridePendingTransition(0, R.anim.go_bottom_out);
        finish();
    }

    @OnClick({R.id.back, R.id.get_verification_code, R.id.commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.get_verification_code:
                sendVerificationCode();
                break;
            case R.id.commit:
                submitPhone();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_num);
        ButterKnife.bind(this);

        // Read before any click can reach submitPhone, which needs it.
        userId = getIntent().getStringExtra("id");
        initToolbar();
    }
}
