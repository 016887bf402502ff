/*
 * Runs a two-step password reset by phone. In step one the user types a phone number, asks for a
 * texted code with the countdown button, and enters the code. checkTelButton sends that code to
 * the server, and a success swaps the visible layouts to step two. In step two the user types the
 * new password twice, and confirmButton posts both entries, closing the screen when the reply
 * parses as a success. The step field, the two filled flags and one shared CountDownTimer link the
 * callbacks, and initViews must run before any button press because it wires the callbacks and
 * creates the timer.
 */
package com.calrozo.ui;

import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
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
import com.calrozo.bean.ResultMode;
import com.calrozo.parser.ResponseParser;
import com.calrozo.util.CommonUtil;
import com.calrozo.util.NetworkUtils;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.MyButton;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout holds the views for both steps. Switching steps only changes their visibility, so
 * every injected field stays bound for the life of the screen.
 */
@ContentView(R.layout.activity_find_password)
public class FindPasswordActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView toolbarTitle;

    // 手机号
    @ViewInject(R.id.page_one_tel_layout)
    private View telLayout;
    @ViewInject(R.id.telephone)
    private EditText telephoneEdit;

    // 校验验证码按钮
    @ViewInject(R.id.checkTelButton)
    private MyButton checkTelButton;

    // 验证码
    @ViewInject(R.id.page_one_code_layout)
    private View codeLayout;
    @ViewInject(R.id.secondsClock)
    private MyButton secondsClockButton;
    @ViewInject(R.id.checkCodeEditText)
    private EditText checkCodeEdit;

    // 密码
    @ViewInject(R.id.page_two_password_layout)
    private View passwordLayout;
    @ViewInject(R.id.passwordCheckBox)
    private CheckBox passwordCheckBox;
    @ViewInject(R.id.password)
    private EditText passwordEdit;

    // 提交密码按钮
    @ViewInject(R.id.confirmButton)
    private MyButton confirmButton;

    // 再次输入密码
    @ViewInject(R.id.page_two_pwd_layout)
    private View pwdLayout;
    @ViewInject(R.id.pwdEditText)
    private EditText pwdEdit;
    @ViewInject(R.id.pwdCheckBox)
    private CheckBox pwdCheckBox;

    /**
     * One 60-second timer is shared by the send-code path and its error path. It is created once
     * in initCountDown and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    // 1,手机号输入  2，密码输入
    int step = 1;

    /**
     * True while the phone box is non-empty. The phone TextWatcher keeps it up to date, so
     * checkPhoneThenSendCode and sendCheckCode test it instead of reading the text.
     */
    private boolean phoneFilled = false;
    /**
     * Tracks only the first password box and decides whether confirmButton is enabled. Whether the
     * two entries match is checked only on submit.
     */
    private boolean passwordFilled = false;

    /**
     * 检查两次输入的密码是否一样
     */
    private void submitNewPassword() {
        // Both entries are trimmed, so surrounding spaces neither count as content nor make two
        // entries differ: "abc " and "abc" match.
        String password = passwordEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();

        // The empty check comes before the equality check, so two blank boxes report an empty
        // password instead of passing as equal.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, R.string.password_empty, Toast.LENGTH_SHORT).show();
        } else {
            if (!password.equals(pwd)) {
                Toast.makeText(this, R.string.two_password_different, Toast.LENGTH_SHORT).show();
            } else {
                submitToServer(password, pwd);
            }
        }
    }

    /**
     * 提交重置密码请求
     */
    private void submitToServer(String password, String pwd) {
        // Posts the phone number still held in the step-one box along with both entries. They are
        // already equal here, because submitNewPassword calls this only after comparing them.
        RequestParams requestParams = new RequestParams(ApiUrls.buildPlainUrl("/public/findPwd"));
        requestParams.addParameter("phone", telephoneEdit.getText().toString().trim());
        requestParams.addParameter("password", password);
        requestParams.addParameter("pwd", pwd);

        x.http().post(requestParams, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("-----Doom-----", result);

                // Only a parsed success closes the screen. Any other reply leaves the user on the
                // password step with no message.
                ResultMode mode = ResponseParser.parseResult(result);
                if (mode.isSucc()) {
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(FindPasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 检查电话号码，电话号码通过检查后，发送验证码到该手机
     */
    private void checkPhoneThenSendCode() {
        // The empty case is tested before the format check, so a blank box gets its own message
        // instead of a format error.
        if (!phoneFilled) {
            Toast.makeText(this, R.string.telephone_empty, Toast.LENGTH_SHORT).show();
        } else {
            if (!CommonUtil.isPhoneNumber(telephoneEdit.getText().toString().trim())) {
                Toast.makeText(this, R.string.telephone_format_empty, Toast.LENGTH_SHORT).show();
            } else {
                // The button is disabled and the countdown started before the request goes out, so
                // no second code can be asked for during the 60 seconds. The error callback in
                // sendCheckCode undoes both.
                secondsClockButton.disable();
                countDownTimer.start();
                sendCheckCode();
            }
        }
    }

    /**
     * 发送验证码至该手机
     */
    private void sendCheckCode() {
        if (!phoneFilled) {
            Toast.makeText(this, R.string.telephone_empty, Toast.LENGTH_SHORT).show();
        } else {
            RequestParams requestParams = new RequestParams(ApiUrls.buildPlainUrl("/public/sendMsg"));
            requestParams.setMethod(HttpMethod.POST);
            requestParams.addParameter("phone", telephoneEdit.getText().toString().trim());
            // The same type value is sent again by verifyCode along with the typed code.
            requestParams.addParameter("type", "app_findpwd");

            x.http().post(requestParams, new CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // An empty body is ignored without a message, and the countdown keeps running
                    // until it ends.
                    if (!TextUtils.isEmpty(result)) {
                        Log.i("-----Doom-----", result);

                        ResultMode mode = ResponseParser.parseResult(result);
                        if (mode.isSucc()) {
                            Toast.makeText(FindPasswordActivity.this, R.string.send_code_success, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(FindPasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    // The button is reset by hand because CountDownTimer.cancel does not call
                    // onFinish, which would otherwise restore the label and enable it.
                    countDownTimer.cancel();
                    secondsClockButton.setText(R.string.get_check_code);
                    secondsClockButton.enable();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * 检查验证码是否符合要求，如果符合则与服务器进行验证
     */
    private void verifyCodeInput() {
        String code = checkCodeEdit.getText().toString().trim();

        // The code must be exactly four characters after trimming. For example, "123" and "12345"
        // are both rejected before any request is made.
        if (TextUtils.isEmpty(code) || code.length() != 4) {
            Toast.makeText(this, R.string.check_code_error, Toast.LENGTH_SHORT).show();
        } else {
            verifyCode();
        }
    }

    /**
     * 与服务器进行数据校验
     */
    private void verifyCode() {
        // Connectivity is checked first, so a tap while offline shows the network message without
        // starting a request.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            RequestParams requestParams = new RequestParams(ApiUrls.buildPlainUrl("/public/checkMsg"));
            requestParams.setMethod(HttpMethod.POST);
            requestParams.addParameter("phone", telephoneEdit.getText().toString().trim());
            requestParams.addParameter("code", checkCodeEdit.getText().toString().trim());
            requestParams.addParameter("type", "app_findpwd");

            x.http().post(requestParams, new CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        Log.i("-----Doom-----", result);

                        ResultMode mode = ResponseParser.parseResult(result);
                        // Only a parsed success moves to step two. A rejected code keeps the user
                        // on step one with the check-code error.
                        if (mode.isSucc()) {
                            goToPasswordStep();
                        } else {
                            Toast.makeText(FindPasswordActivity.this, R.string.check_code_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(FindPasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * 初始化60秒倒计时
     */
    private void initCountDown() {
        if (countDownTimer == null) {
            // Runs 60 000 ms with a tick every 1 000 ms. onTick shows whole seconds through
            // integer division, so 59 500 ms left shows as 59.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    secondsClockButton.setText(String.format(getString(R.string.get_check_code_seconds), millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // When the time runs out, the button gets back its normal label and can be
                    // pressed to ask for another code.
                    secondsClockButton.setText(R.string.get_check_code);
                    secondsClockButton.enable();
                }
            };
        }
    }

    /**
     * 隐藏电话及验证码界面
     */
    private void hideTelStep() {
        // GONE rather than INVISIBLE, so the hidden step takes no space and the shown step sits
        // where the other one was.
        telLayout.setVisibility(View.GONE);
        checkTelButton.setVisibility(View.GONE);
        codeLayout.setVisibility(View.GONE);
    }

    /**
     * 显示电话及验证码界面
     */
    private void showTelStep() {
        telLayout.setVisibility(View.VISIBLE);
        checkTelButton.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏密码界面
     */
    private void hidePasswordStep() {
        passwordLayout.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        pwdLayout.setVisibility(View.GONE);
    }

    /**
     * ToolBar 返回按钮事件
     */
    @Event(R.id.toolbar_back)
    private void onBackAction(View view) {
        // On the password step the back arrow returns to the phone step instead of leaving. Only
        // step 1 leaves the screen.
        switch (step) {
            case 1:
                onBackPressed();
                break;
            case 2:
                backToTelStep();
                break;
        }
    }

    /**
     * 显示密码界面
     */
    private void showPasswordStep() {
        passwordLayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        pwdLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 返回到手机界面
     */
    private void backToTelStep() {
        // Step is reset first, so the next back press leaves the screen. The typed phone number
        // and code stay in their boxes.
        step = 1;
        toolbarTitle.setText(R.string.check_tel);

        showTelStep();
        hidePasswordStep();
    }

    /**
     * 到密码界面
     */
    private void goToPasswordStep() {
        // With step at 2 the back arrow returns to the phone step. The phone box keeps its text,
        // which submitToServer reads later.
        step = 2;
        toolbarTitle.setText(R.string.get_check_code);

        hideTelStep();
        showPasswordStep();
    }

    @Override
    protected void initViews() {
        super.initViews();

        setSupportActionBar(toolbar);
        // The toolbar's own title is turned off, and toolbarTitle carries the text that
        // backToTelStep and goToPasswordStep change.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        telephoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The flag limits enabling to the change from empty to non-empty, so keystrokes
                // don't re-enable the button each time. Clearing the box disables it and resets
                // the flag.
                if (!TextUtils.isEmpty(s.toString()) && !phoneFilled) {
                    checkTelButton.enable();
                    phoneFilled = true;
                } else if (TextUtils.isEmpty(s.toString())) {
                    checkTelButton.disable();
                    phoneFilled = false;
                }
            }
        });

        checkCodeEdit.addTextChangedListener(new TextWatcher() {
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

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same pattern as the phone watcher, but it gates confirmButton on the first
                // password box only.
                if (!TextUtils.isEmpty(s.toString()) && !passwordFilled) {
                    confirmButton.enable();
                    passwordFilled = true;
                } else if (TextUtils.isEmpty(s.toString())) {
                    confirmButton.disable();
                    passwordFilled = false;
                }
            }
        });

        // This button checks the typed code, not the phone. The phone is checked when the
        // countdown button asks for a code.
        checkTelButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                verifyCodeInput();
            }
        });

        confirmButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                submitNewPassword();
            }
        });

        secondsClockButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                checkPhoneThenSendCode();
            }
        });

        passwordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it. Both keep
                // TYPE_CLASS_TEXT, so only the variation changes.
                passwordEdit.setInputType(isChecked ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
            }
        });

        pwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pwdEdit.setInputType(isChecked ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
            }
        });

        // Runs last, so the timer exists before any button callback can reach countDownTimer.start
        // in checkPhoneThenSendCode.
        initCountDown();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from setting text on the button after the screen is gone.
        // The null check covers a screen destroyed before initViews ran.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
