/*
 * Runs a two-step phone registration. On step one, typing a phone number enables the send-code
 * button, which validates the number, starts a 60-second countdown and asks the server to text a
 * code. The confirm button then requires a 4-character code and the accepted agreement before the
 * code is checked by the server. A successful check swaps the visible layouts to step two, where
 * the password is submitted. A successful registration stores the returned user and a registered
 * flag, opens NikeNameAndPortraitActivity and finishes. The fields telephoneFilled,
 * passwordFilled, countingDown and step carry state between the text watchers, button callbacks,
 * timer and back handler.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.User;
import com.calrozo.parser.ResponseParser;
import com.calrozo.util.CommonUtil;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.MyButton;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.toolbar_title)
    private TextView toolbarTitle;

    @ViewInject(R.id.telephone)
    private EditText phoneEditText;

    @ViewInject(R.id.checkTel)
    private MyButton checkTelButton;

    @ViewInject(R.id.page_one_tel_layout)
    private View pageOneTelLayout;

    @ViewInject(R.id.page_one_agreement_layout)
    private View pageOneAgreementLayout;

    @ViewInject(R.id.agreementCheckBox)
    private CheckBox agreementCheckBox;

    @ViewInject(R.id.page_one_code_layout)
    private View pageOneCodeLayout;

    @ViewInject(R.id.secondsClock)
    private MyButton secondsClockButton;

    @ViewInject(R.id.checkCodeEditText)
    private EditText checkCodeEditText;

    @ViewInject(R.id.page_two_password_layout)
    private View pageTwoPasswordLayout;

    @ViewInject(R.id.registerAndLogin)
    private MyButton registerButton;
    @ViewInject(R.id.password)
    private EditText passwordEditText;
    @ViewInject(R.id.passwordCheckBox)
    private CheckBox passwordCheckBox;

    /**
     * Built once by initCountDownTimer at the end of initViews. checkTelephone starts it, so it
     * must exist before the send-code button can be tapped.
     */
    private CountDownTimer countDownTimer;
    /**
     * True from the moment checkTelephone starts the timer until onFinish runs. It stops the phone
     * watcher from re-enabling the send-code button during a countdown.
     */
    private boolean countingDown = false;

    /**
     * These flags record whether each field is empty or non-empty. The watchers change button
     * states only when a flag flips.
     */
    private boolean telephoneFilled = false;
    private boolean passwordFilled = false;

    /**
     * Called by the send-code button. It rejects an empty or malformed number with a toast;
     * otherwise it disables the button, starts the countdown and sends the code. The countdown
     * starts before the request finishes, so a failed send still locks the button for 60 seconds.
     */
    private void checkTelephone() {
        if (!telephoneFilled) {
            Toast.makeText(this, R.string.telephone_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = phoneEditText.getText().toString().trim();
        if (!CommonUtil.isPhoneNumber(phone)) {
            Toast.makeText(this, R.string.telephone_format_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        secondsClockButton.disable();
        countingDown = true;
        countDownTimer.start();
        sendCheckCode();
    }

    /**
     * Posts the phone number with type "app_reg". Only a successful parse produces a toast;
     * network errors and failed results stay silent, and the user can retry once the countdown
     * ends.
     */
    private void sendCheckCode() {
        if (!telephoneFilled) {
            Toast.makeText(this, R.string.telephone_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams requestParams = new RequestParams(ApiUrls.buildUrl("/public/sendMsg"));
        requestParams.setMethod(HttpMethod.POST);
        requestParams.addParameter("phone", phoneEditText.getText().toString().trim());
        requestParams.addParameter("type", "app_reg");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Log.i("-----Trace-----", result);
                    if (ResponseParser.parseResult(result).isSucc()) {
                        Toast.makeText(RegisterActivity.this, R.string.send_code_success, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Validates locally first: the trimmed code must have exactly 4 characters, so "123" and
     * "12345" are rejected and "1234" goes on to the agreement check. verifyCode runs only when
     * both checks pass.
     */
    private void checkCode() {
        String checkCode = checkCodeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(checkCode) || checkCode.length() != 4) {
            Toast.makeText(this, R.string.check_code_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!agreementCheckBox.isChecked()) {
            Toast.makeText(this, R.string.please_agree_copyright, Toast.LENGTH_SHORT).show();
            return;
        }
        verifyCode();
    }

    /**
     * Sends the phone, code and type to the check endpoint. A successful result is the only way to
     * reach page two. A failed result shows nothing, while a network error shows a toast.
     */
    private void verifyCode() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams requestParams = new RequestParams(ApiUrls.buildUrl("/public/checkMsg"));
        requestParams.setMethod(HttpMethod.POST);
        requestParams.addParameter("phone", phoneEditText.getText().toString().trim());
        requestParams.addParameter("code", checkCodeEditText.getText().toString().trim());
        requestParams.addParameter("type", "app_reg");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(RegisterActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Log.i("-----Trace-----", result);
                    if (ResponseParser.parseResult(result).isSucc()) {
                        goToPageTwo();
                    }
                }
            }
        });
    }

    /**
     * Reached only when passwordFilled is true, but the trim check still matters: "   " enables
     * the button, because the watcher sees non-empty text, and is then rejected here.
     */
    private void register() {
        String password = passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.password_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        RequestParams requestParams = new RequestParams(ApiUrls.buildPlainUrl("/public/reg"));
        requestParams.setMethod(HttpMethod.POST);
        // The same password is sent twice as body parameters, under "password" and "pwd".
        // registration_id and plat are added with addParameter instead.
        requestParams.addBodyParameter("phone", phoneEditText.getText().toString().trim());
        requestParams.addBodyParameter("password", password);
        requestParams.addBodyParameter("pwd", password);
        requestParams.addParameter("registration_id", SharedPrefs.getString2(this, "register_id"));
        requestParams.addParameter("plat", "android");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(RegisterActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    User user = ResponseParser.parseUser(result);
                    // The server's message is shown whatever the outcome, so failure reasons reach
                    // the user.
                    Toast.makeText(RegisterActivity.this, user.getMsg(), Toast.LENGTH_SHORT).show();
                    if (user.isSucc()) {
                        // The user and the flag are saved before the next screen starts. finish
                        // removes registration from the back stack.
                        SharedPrefs.saveUser(RegisterActivity.this, user);
                        SharedPrefs.saveFlag(RegisterActivity.this, "is_registered", true);
                        Intent intent = new Intent(RegisterActivity.this, NikeNameAndPortraitActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * The timer runs for 60000 ms and ticks every 1000 ms. onTick shows whole seconds through
     * integer division, so 59400 ms becomes 59. onFinish clears countingDown and restores and
     * enables the button. The null check keeps a single instance.
     */
    private void initCountDownTimer() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onFinish() {
                    countingDown = false;
                    secondsClockButton.setText(R.string.get_check_code);
                    secondsClockButton.enable();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    secondsClockButton.setText(String.format(getString(R.string.get_check_code_seconds), millisUntilFinished / 1000));
                }
            };
        }
    }

    /**
     * 1 means page one and 2 means page two. Only goToPageOne and goToPageTwo set it, and only the
     * toolbar back handler reads it.
     */
    private int step = 1;

    private void showPageOne() {
        pageOneTelLayout.setVisibility(View.VISIBLE);
        pageOneAgreementLayout.setVisibility(View.VISIBLE);
        pageOneCodeLayout.setVisibility(View.VISIBLE);
        checkTelButton.setVisibility(View.VISIBLE);
    }

    private void hidePageOne() {
        pageOneTelLayout.setVisibility(View.GONE);
        pageOneAgreementLayout.setVisibility(View.GONE);
        pageOneCodeLayout.setVisibility(View.GONE);
        checkTelButton.setVisibility(View.GONE);
    }

    private void showPageTwo() {
        pageTwoPasswordLayout.setVisibility(View.VISIBLE);
        registerButton.setVisibility(View.VISIBLE);
    }

    /**
     * A tap anywhere on the agreement row toggles the checkbox that checkCode reads.
     */
    @Event(R.id.page_one_agreement_layout)
    private void onAgreementAction(View v) {
        agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
    }

    /**
     * On step 2 the toolbar back button returns to page one instead of leaving. On step 1 it
     * leaves the screen.
     */
    @Event(R.id.back)
    private void onBackAction(View v) {
        switch (step) {
            case 1:
                onBackPressed();
                break;
            case 2:
                goToPageOne();
                break;
        }
    }

    @Event(R.id.page_one_site_link_text)
    private void onCopyRightAction(View v) {
        Intent intent = new Intent(RegisterActivity.this, CommonWebActivity.class);
        intent.putExtra("url", "http://www.company.example/privacy.html");
        // The title extra is passed as a string resource id (an int), not as resolved text.
        intent.putExtra("title", R.string.service_primary_protocol);
        startActivity(intent);
    }

    private void hidePageTwo() {
        pageTwoPasswordLayout.setVisibility(View.GONE);
        registerButton.setVisibility(View.GONE);
    }

    private void goToPageOne() {
        step = 1;
        toolbarTitle.setText(R.string.check_tel);
        showPageOne();
        hidePageTwo();
    }

    /**
     * Page-one views are only hidden, not cleared, so the phone number and code are still there if
     * the user goes back.
     */
    private void goToPageTwo() {
        step = 2;
        toolbarTitle.setText(R.string.title_password);
        hidePageOne();
        showPageTwo();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The send-code button stays disabled until the phone watcher first sees text.
        secondsClockButton.disable();
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The first non-empty text enables the confirm button, and enables send-code only
                // when no countdown is running. Later edits that keep text do nothing. Clearing
                // the field disables both buttons even during a countdown.
                if (!TextUtils.isEmpty(s.toString()) && !telephoneFilled) {
                    checkTelButton.enable();
                    if (!countingDown) {
                        secondsClockButton.setText(R.string.get_check_code);
                        secondsClockButton.enable();
                    }
                    telephoneFilled = true;
                } else {
                    if (TextUtils.isEmpty(s.toString())) {
                        secondsClockButton.disable();
                        checkTelButton.disable();
                        telephoneFilled = false;
                    }
                }
            }
        });
        checkCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // This button runs checkCode, which verifies the entered SMS code and the agreement.
        checkTelButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                checkCode();
            }
        });
        registerButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                if (passwordFilled) {
                    register();
                }
            }
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the same empty/non-empty transition logic as the phone watcher, applied to
                // the register button.
                if (!TextUtils.isEmpty(s.toString()) && !passwordFilled) {
                    registerButton.enable();
                    passwordFilled = true;
                } else {
                    if (TextUtils.isEmpty(s.toString())) {
                        registerButton.disable();
                        passwordFilled = false;
                    }
                }
            }
        });
        passwordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle sets the password field to one of two fixed input types, chosen by
                // the checked state.
                passwordEditText.setInputType(isChecked ? 144 : 129);
            }
        });
        // 设置发送验证码按钮的回调函数
        secondsClockButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                checkTelephone();
            }
        });
        // Created after all the callbacks are wired, and before any tap can start it.
        initCountDownTimer();
    }

    @Override
    protected void initData() {
        super.initData();
    }
}
