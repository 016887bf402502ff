/*
 * Lets a signed-in user set a new password and closes the screen once the server accepts it.
 * initViews wires three pieces: a checkbox that shows or masks the field, a text watcher that
 * enables the confirm button only while the trimmed text is non-blank, and the button callback
 * that calls changePassword. changePassword checks the network, then posts the stored token and
 * the new password with xUtils. It shows the server's message and finishes only on success. Every
 * injected view is dereferenced in initViews, so injection has to be done before it runs.
 */
package com.calrozo.ui;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.ResultMode;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.MyButton;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_update_password)
public class UpdatePasswordActivity extends BaseActivity {

    @ViewInject(R.id.passwordEditText)
    private EditText passwordEditText;
    @ViewInject(R.id.passwordCheckBox)
    private CheckBox passwordCheckBox;
    /**
     * MyButton's clickable state is the enabled flag here: enable and disable change it, and the
     * watcher reads isClickable so it only toggles when the state really changes.
     */
    @ViewInject(R.id.confirmButton)
    private MyButton confirmButton;

    @Override
    protected void initViews() {
        super.initViews();

        passwordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Checked shows the password as plain text. Unchecked restores masked text input.
                // The text class flag is combined on both branches.
                passwordEditText.setInputType(checked
                        ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means text such as "   " counts as empty, so whitespace alone keeps the
                // button disabled.
                String content = editable.toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    if (!confirmButton.isClickable())
                        confirmButton.enable();
                } else {
                    if(confirmButton.isClickable())
                        confirmButton.disable();
                }
            }
        });

        // The button starts disabled; the watcher enables it on the first non-blank edit.
        confirmButton.disable();
        confirmButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                // This check repeats the watcher's rule: a blank value gets a toast here instead
                // of a request.
                String content = passwordEditText.getText().toString().trim();
                if(TextUtils.isEmpty(content)) {
                    Toast.makeText(UpdatePasswordActivity.this, R.string.empty_content, Toast.LENGTH_SHORT).show();
                } else {
                    changePassword();
                }
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Back leaves the screen without sending anything.
     */
    @Event(R.id.back)
    private void onBackAction(View view) {
        finish();
    }

    /**
     * 修改密码
     */
    private void changePassword() {
        // When offline, only a toast is shown and no request is built.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }else {
            String url = ApiUrls.buildUrl("/user/changePwd");
            RequestParams params = new RequestParams(url);
            params.setMethod(HttpMethod.POST);
            String newPwd = passwordEditText.getText().toString().trim();
            // The token is read from SharedPrefs under "token", and the same trimmed password is
            // sent as both "password" and "pwd".
            params.addBodyParameter("token", SharedPrefs.getString(this, "token"));
            params.addBodyParameter("password", newPwd);
            params.addBodyParameter("pwd", newPwd);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // An empty response is ignored: no toast, and the screen stays open.
                    if(!TextUtils.isEmpty(s)) {
                        Log.i("-----Doom-----", s);
                        ResultMode resultMode = ResponseParser.parseUserMode(s);
                        // The server's message is shown whether or not the call succeeded; only a
                        // successful result closes the screen.
                        Toast.makeText(UpdatePasswordActivity.this, resultMode.getMsg(), Toast.LENGTH_SHORT).show();

                        if (resultMode.isSucc()) {
                            finish();
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // Any request failure shows the same network-error toast as the offline case.
                    Toast.makeText(UpdatePasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }

                // Cancelling and finishing need no cleanup, so both are left empty.
                @Override
                public void onCancelled(Callback.CancelledException e) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }
}
