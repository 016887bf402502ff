/*
 * Signs a user in by phone and password or through WeChat OAuth, then saves the returned user and
 * finishes with RESULT_OK and is_login_success. The phone path checks input in loginByPhone and
 * posts to /public/login. The WeChat path spans a trip out of the activity: startWechatLogin sets
 * the wechat_action preference before authorizing, and onResume, seeing it, exchanges the code
 * stored under wechat_code for a token. fetchWechatUserInfo then loads the profile, and
 * loginByWechat posts it to /public/loginWechat. loadingDialog covers the WeChat steps and is
 * dismissed when they end or fail.
 */
package com.calrozo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.User;
import com.calrozo.bean.WechatMode;
import com.calrozo.parser.ResponseParser;
import com.calrozo.util.CommonUtil;
import com.calrozo.util.SharedPrefs;
import com.calrozo.util.WeChatHelper;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.filter.LengthFilters;
import com.calrozo.ui.widget.MyButton;
import com.warmjarlib.sweetalert.SweetAlertDialog;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @brief 登录界面
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.telephone)
    private EditText phoneInput;

    @ViewInject(R.id.password)
    private EditText passwordInput;

    @ViewInject(R.id.login)
    private MyButton loginButton;

    @ViewInject(R.id.weChatLogin)
    private MyButton weChatLoginButton;

    @ViewInject(R.id.register)
    private MyButton registerButton;

    @ViewInject(R.id.forgetPassword)
    private MyButton forgetPasswordButton;

    /**
     * Created lazily by showLoading and reused, so one dialog instance covers every WeChat
     * attempt.
     */
    private SweetAlertDialog loadingDialog;

    /**
     * 关闭加载框
     */
    private void dismissLoading(String error_msg) {
        // Checks isShowing so it can be called from several callbacks of one request without
        // dismissing twice.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void loginByWechat(String wechatData, String id) {

        // Sends the raw profile JSON from fetchWechatUserInfo together with the id that onResume
        // took from the token response's unionid.
        String url = ApiUrls.buildUrl("/public/loginWechat");
        RequestParams params = new RequestParams(url);
        params.setMethod(HttpMethod.POST);
        params.addParameter("id", id);
        params.addParameter("data", wechatData);
        // Both login requests send the registration_id preference and plat android.
        params.addParameter("registration_id", SharedPrefs.getString2(this, "register_id"));
        params.addParameter("plat", "android");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Log.i("-----Doom-----", result);

                    User user = ResponseParser.parseUser(result);
                    // On success the user and the is_registered flag are stored and the activity
                    // finishes; the phone path also sends the login broadcast, which this path
                    // does not.
                    if (user.isSucc()) {
                        SharedPrefs.saveUser(LoginActivity.this, user);
                        SharedPrefs.saveFlag(LoginActivity.this, "is_registered", true);
                        Intent intent = new Intent();
                        intent.putExtra("is_login_success", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoading("");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the loading dialog from startWechatLogin
                // closes whatever the outcome.
                dismissLoading("");
            }
        });
    }

    private void fetchWechatUserInfo(String token, final String id) {

        // Second WeChat step: fetches the profile using the access token from the exchange in
        // onResume.
        RequestParams params = new RequestParams("https://api.weixin.qq.com/sns/userinfo");
        params.setMethod(HttpMethod.GET);
        params.addQueryStringParameter("access_token", token);
        params.addQueryStringParameter("openid", "YOUR_WECHAT_APP_ID");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // Only a non-empty body continues the chain; an empty one leaves the loading
                    // dialog open, since only onError closes it here.
                    loginByWechat(result, id);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoading("");
                // Shows the exception text to the user as a toast.
                Toast.makeText(LoginActivity.this, ex.toString(), Toast.LENGTH_SHORT).show();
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
     * 普通登录
     */
    private void loginByPhone() {
        // phone
        String phone = phoneInput.getText().toString().trim();
        // Checks run in order and stop at the first failure: empty phone, then phone format via
        // CommonUtil, then empty password, each with its own toast.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, R.string.phone_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!CommonUtil.isPhoneNumber(phone)) {
            Toast.makeText(this, R.string.phone_format_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // password
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.password_empty, Toast.LENGTH_SHORT).show();
        } else {
            String url = ApiUrls.buildUrl("/public/login");
            RequestParams params = new RequestParams(url);
            params.setMethod(HttpMethod.POST);
            params.addParameter("username", phone);
            params.addParameter("password", password);
            params.addParameter("registration_id", SharedPrefs.getString2(this, "register_id"));
            params.addParameter("plat", "android");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // An empty body only logs; nothing tells the user.
                    if (TextUtils.isEmpty(result)) {
                        Log.i("-----Doom-----", result);
                    } else {
                        User user = ResponseParser.parseUser(result);
                        if (user.isSucc()) {
                            SharedPrefs.saveUser(LoginActivity.this, user);
                            SharedPrefs.saveFlag(LoginActivity.this, "is_registered", true);
                            Intent intent = new Intent();
                            intent.putExtra("is_login_success", true);
                            setResult(RESULT_OK, intent);

                            // The broadcast with action com.broadcast.action.login goes out after
                            // the result is set and before finish.
                            sendLoginBroadcast();

                            finish();
                        } else {
                            // A server-side failure shows the message parsed into the User.
                            Toast.makeText(LoginActivity.this, user.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network errors are only logged, with no toast.
                    Log.i("-----Doom-----", ex.toString());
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

    private void sendLoginBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.broadcast.action.login");
        sendBroadcast(intent);
    }

    private void startWechatLogin() {
        // The dialog is shown before authorization and stays up through the later token and
        // profile requests in onResume.
        showLoading();

        // Must be saved before authorize leaves the activity, so the next onResume knows to run
        // the token exchange.
        SharedPrefs.saveBoolean(this, "wechat_action", true);
        WeChatHelper mWeChatHelper = new WeChatHelper(this);
        mWeChatHelper.authorize(new WeChatHelper.WeChatCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onCancel() {
                // The cancel callback shows the same not-installed message used in initViews.
                Toast.makeText(LoginActivity.this, R.string.wechat_not_install, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showLoading() {
        if (loadingDialog == null) {
            // setCancelable(false) keeps back presses from closing the dialog, so only
            // dismissLoading ends it.
            loadingDialog = new SweetAlertDialog(this, 5)
                    .setTitleText("Loading");
            loadingDialog.setCancelable(false);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }

        loadingDialog.show();
    }

    @Event(R.id.id_toolbar_back)
    private void onBackAction(final View view) {
        onBackPressed();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Starts disabled; the password watcher below is the only code in this class that enables
        // it.
        loginButton.disable();
        loginButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                loginByPhone();
            }
        });

        weChatLoginButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                // Checks for an installed WeChat before any dialog or preference change, so a
                // missing app leaves no state behind.
                if (!WeChatHelper.isWeChatInstalled(LoginActivity.this)) {
                    Toast.makeText(LoginActivity.this, R.string.wechat_not_install, Toast.LENGTH_SHORT).show();
                } else {
                    startWechatLogin();
                }
            }
        });


        registerButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                Intent registerIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(registerIntent);
            }
        });

        forgetPasswordButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                Intent forgetIntent = new Intent(LoginActivity.this, FindPasswordActivity.class);
                startActivity(forgetIntent);
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString().trim();
                // Only the trimmed password decides the button state; a password of spaces counts
                // as empty. The phone field is checked later, in loginByPhone.
                if (!TextUtils.isEmpty(password)) {
                    // Calls enable or disable only when isClickable shows the state needs to
                    // change.
                    if (!loginButton.isClickable()) {
                        loginButton.enable();
                    }
                } else {
                    if (loginButton.isClickable()) {
                        loginButton.disable();
                    }
                }
            }
        });

        // The phone field's only input filter is LengthFilters.maxLength(11).
        phoneInput.setFilters(new InputFilter[]{LengthFilters.maxLength(11)});

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume; the WeChat exchange starts only while the flag from
        // startWechatLogin is still set.
        boolean wechat_action = SharedPrefs.getBoolean2(this, "wechat_action");
        if (wechat_action) {
            String url = "https://api.weixin.qq.com/sns/oauth2/access_token";

            RequestParams params_wechat_token = new RequestParams(url);
            params_wechat_token.setMethod(HttpMethod.GET);
            params_wechat_token.addQueryStringParameter("appid", "YOUR_WECHAT_APP_ID");
            params_wechat_token.addQueryStringParameter("secret", "YOUR_WECHAT_APP_SECRET");
            params_wechat_token.addQueryStringParameter("code", SharedPrefs.getString2(this, "wechat_code"));
            params_wechat_token.addQueryStringParameter("grant_type", "authorization_code");
            x.http().get(params_wechat_token, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        WechatMode wechatMode = ResponseParser.parseWechat(result);
                        // Cleared here and again in onFinished, so the exchange runs at most once
                        // per authorization, whatever the outcome.
                        SharedPrefs.saveBoolean(LoginActivity.this, "wechat_action", false);
                        // The unionid is passed on as the id that loginByWechat sends to the
                        // server.
                        fetchWechatUserInfo(wechatMode.getAccess_token(), wechatMode.getUnionid());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("-----Doom-----", "onError");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.i("-----Doom-----", "onCancelled");
                }

                @Override
                public void onFinished() {
                    // onFinished follows success, error and cancel alike, so the flag is always
                    // reset here.
                    SharedPrefs.saveBoolean(LoginActivity.this, "wechat_action", false);
                    Log.i("-----Doom-----", "onFinished");
                }
            });
        }
    }
}
