/*
 * Lets the user replace the account phone number after confirming an SMS check code. Views and
 * click handlers are wired through xUtils annotations, and the layout comes from the class
 * annotation. The get-code button posts the typed number and, once that request succeeds, starts a
 * ButtonCountDownTimer on itself. A text watcher on the code field enables the confirm button only
 * while both fields hold text. The button's callback checks both fields again and then submits the
 * change, closing the screen when the reply carries code "1".
 */
package com.calrozo.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.http.RequestHelper;
import com.calrozo.base.BaseActivity;
import com.calrozo.util.ButtonCountDownTimer;
import com.calrozo.ui.widget.MyButton;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_change_phone)
public class ChangePhoneActivity extends BaseActivity {

    @ViewInject(R.id.telephoneEditText)
    private EditText telephoneInput;

    @ViewInject(R.id.checkCodeEditText)
    private EditText checkCodeInput;

    @ViewInject(R.id.confirmButton)
    private MyButton confirmButton;

    /**
     * 修改手机号码
     */
    private void submitPhoneChange() {
        // Fields are checked in order: the first empty one shows its own prompt and returns before
        // any request is sent.
        RequestParams params = new RequestParams("http://api.rental.example/user/changeUserPhone");

        String phone = telephoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, R.string.please_input_phone_num, Toast.LENGTH_SHORT).show();
            return;
        } else {
            params.addBodyParameter("new_phone", phone);
        }

        String checkCode = checkCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(checkCode)) {
            Toast.makeText(this, R.string.please_input_check_code, Toast.LENGTH_SHORT).show();
            return;
        } else {
            params.addBodyParameter("vailData", checkCode);
        }

        RequestHelper.postJson(this, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // getString throws JSONException when a key is absent, so a reply without
                    // "msg" ends in the catch below even when its code is "1", and nothing is
                    // shown.
                    String msg = object.getString("msg");

                    String code = object.getString("code");
                    // The code is compared as text: "1" counts as success, and any other value
                    // shows the server's message and keeps the screen open for another try.
                    if (TextUtils.equals(code, "1")) {
                        Toast.makeText(ChangePhoneActivity.this, R.string.phone_change_success, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ChangePhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the user gets no toast and the screen
                    // stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(ChangePhoneActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取验证码
     */
    @Event(R.id.getCheckCodeButton)
    private void getVerificationCode(final View view) {
        RequestParams params = new RequestParams("http://api.rental.example/public/sentChangePhoneMsg");

        String phone = telephoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, R.string.please_input_phone_num, Toast.LENGTH_SHORT).show();
            return;
        } else {
            params.addBodyParameter("phone", phone);
        }

        RequestHelper.postJson(this, params, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                // The countdown is built on the clicked view cast to Button, with 60000 and 1000
                // as its arguments. It starts only after the send request succeeds, so a failed
                // send leaves the button as it was.
                ButtonCountDownTimer countDownTimer = new ButtonCountDownTimer((Button)view, 60000, 1000);
                countDownTimer.start();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(ChangePhoneActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Event(R.id.back)
    private void onBackAction(View view){
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Only edits to the check-code field re-evaluate the confirm button, so clearing the phone
        // afterwards leaves it enabled; this is why onAction checks both fields again.
        checkCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String checkCode = s.toString().trim();
                String phoneNum = telephoneInput.getText().toString().trim();

                // Both trimmed values must be non-empty: a code of "   " trims to "" and disables
                // the button. The isClickable checks make each call happen only when the state
                // actually changes.
                if (TextUtils.isEmpty(checkCode) || TextUtils.isEmpty(phoneNum)) {
                    if (confirmButton.isClickable()) {
                        confirmButton.disable();
                    }
                } else {
                    if (!confirmButton.isClickable()) {
                        confirmButton.enable();
                    }
                }
            }
        });

        // Starts disabled, so only the watcher above can enable it once a code is typed.
        confirmButton.disable();
        confirmButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                // The phone is checked before the code, so with both empty only the phone prompt
                // shows.
                if (TextUtils.isEmpty(telephoneInput.getText().toString().trim())) {
                    Toast.makeText(ChangePhoneActivity.this, R.string.phone_empty, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(checkCodeInput.getText().toString().trim())) {
                    Toast.makeText(ChangePhoneActivity.this, R.string.check_code_empty, Toast.LENGTH_SHORT).show();
                } else {
                    submitPhoneChange();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }
}
