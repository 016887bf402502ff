/*
 * Shows a contract-signing screen. On create it reads the contract id and signer details from the
 * intent, checks runtime permissions, then downloads the contract bytes with OkHttp. When the
 * download finishes, a message to the main-thread handler builds the signing SDK objects in a
 * fixed order and opens the signature dialog, which is backed by a DoodleSignApi view. The SDK's
 * sign-result listener stores the generated request in signData, and the next-step button posts it
 * to the upload endpoint before opening the payment page. The destroyed flag and the handler
 * cleanup in onDestroy keep a late download from reaching a finished screen.
 */
package com.calrozo.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.OriginalContent;
import cn.org.bjca.anysign.android.api.core.SignRule;
import cn.org.bjca.anysign.android.api.core.SignatureAPI;
import cn.org.bjca.anysign.android.api.core.SignatureObj;
import cn.org.bjca.anysign.android.api.core.Signer;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.calrozo.R;
import com.calrozo.sign.DoodleSignApi;
import com.calrozo.http.RequestHelper;
import com.calrozo.util.ArrayUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class SignContractActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.hint_dot)
    ImageView hintDot;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawable_content)
    LinearLayout drawableContent;
    @BindView(R.id.next_step)
    Button nextStep;

    /**
     * Set true only by requestPermissions, either below API 23 or when nothing is missing. A grant
     * that arrives later through onRequestPermissionsResult starts the download directly and
     * leaves this flag false.
     */
    private boolean permissionGranted = false;
    private DoodleSignApi signatureView;

    /**
     * Status code of the latest SDK call; each step overwrites it, and a nonzero value is only
     * logged.
     */
    private int resultCode;
    private SignRule signRule;
    private SignatureAPI signatureApi;
    private SignatureObj signatureObj;
    private Signer signer;
    /**
     * Filled by the sign-result listener with the SDK's generated request and sent as sign_data on
     * upload; it stays null until that listener runs.
     */
    private String signData;
    private String contractId;
    private String signerIdentity;
    private String signerName;
    /**
     * Written on the OkHttp thread by downloadContract and read by setOriginalContent once the
     * handler message arrives.
     */
    private byte[] contractData;
    /**
     * Built during construction on the main thread, so its messages run there; arg1 == 1 means the
     * contract bytes are ready.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    if (destroyed) {
                        break;
                    }
                    setupSignature();
                    setTitles();
                    break;
            }
        }
    };

    /**
     * Checked by the handler so that a download finishing after onDestroy, when the queue has
     * already been cleared, does not build SDK objects or touch views.
     */
    private boolean destroyed = false;

    private void initData() {
    }

    @OnClick({R.id.back, R.id.next_step})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.next_step:
                uploadSignature();
            default:
                break;
        }
    }

    /**
     * Stops at the first empty extra and leaves the later fields null; createSignatureObj warns
     * when name or identity is missing.
     */
    private void readIntentExtras() {
        contractId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(contractId)) return;

        signerIdentity = getIntent().getStringExtra("identity");
        if (TextUtils.isEmpty(signerIdentity)) return;

        signerName = getIntent().getStringExtra("name");
        if (TextUtils.isEmpty(signerName)) return;
    }

    private void setTitles() {
        toolbarTitle.setText(R.string.elec_sign);
        rightText.setText(R.string.clean);
    }

    /**
     * Returns at once if the signature view failed to build. Otherwise it calls confirm on the
     * view and posts the contract id and the stored signData. Success opens RentOrderActivity with
     * the payment URL, and failure toasts the returned text.
     */
    private void uploadSignature() {
        if (signatureView == null) {
            return;
        }
        signatureView.confirm();
        RequestParams requestParams = new RequestParams("https://api.homerent.example/Sign/uploadContract");
        requestParams.addBodyParameter("contract_id", contractId);
        requestParams.addBodyParameter("sign_data", signData);
        requestParams.addBodyParameter("is_app", "1");

        RequestHelper.postJson(this, requestParams, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                Intent intent = new Intent(SignContractActivity.this, RentOrderActivity.class);
                intent.putExtra("url", "https://m.homerent.example/pay/wxRentPay");
                startActivity(intent);
            }

            @Override
            public void onFailure(String result) {
                Toast.makeText(SignContractActivity.this, result, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * When a system prompt is shown, permissionGranted is still false at this point, so the toast
     * appears and the download starts later from onRequestPermissionsResult.
     */
    private void startSigning() {
        requestPermissions();
        if (permissionGranted) {
            downloadContract();
        } else {
            Toast.makeText(this, "权限不够", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Order matters: the original content needs the API object and the downloaded bytes, and the
     * signature object needs the rule from setupSignRule. An exception in any step returns before
     * the listener and the view are attached.
     */
    private void setupSignature() {
        try {
            initSignatureApi();
            setOriginalContent();
            setupSignRule();
            createSignatureObj();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        signatureApi.setOnSignatureResultListener(new OnSignatureResultListener() {
            @Override
            public void onDismiss(int i, SignatureType signatureType) {
            }

            @Override
            public void onCancel(int i, SignatureType signatureType) {
            }

            @Override
            public void onSignResult(SignResult signResult) {
                signData = (String) signatureApi.genSignRequest();
            }
        });
        setupSignatureView();
    }

    /**
     * Installs the custom drawing view, shown in drawableContent together with rightText, as the
     * object's customSignature. Any Throwable nulls signatureView, which turns uploadSignature
     * into a no-op. On success the dialog opens for index 0, the same index given to the
     * SignatureObj constructor.
     */
    private void setupSignatureView() {
        try {
            signatureView = new DoodleSignApi(this, signatureObj);
            signatureView.setViews(drawableContent, rightText);
            signatureView.setSignCallback(new DoodleSignApi.SignCallback() {
                @Override
                public void onConfirm() {
                    signatureView.clearDrawing();
                }
            });

            signatureObj.customSignature = signatureView;
        } catch (Throwable t) {
            t.printStackTrace();
            signatureView = null;
            return;
        }
        if (signatureApi != null) {
            resultCode = signatureApi.showSignatureDialog(0);
        }
    }

    /**
     * Missing signer details only produce a toast; the Signer is still built with whatever values
     * are present, and the object is registered through addSignatureObj.
     */
    private void createSignatureObj() {
        if (TextUtils.isEmpty(signerName) || TextUtils.isEmpty(signerIdentity)) {
            Toast.makeText(SignContractActivity.this, "签名信息有误", Toast.LENGTH_SHORT).show();
        }
        signer = new Signer(signerName, signerIdentity, Signer.SignerCardType.TYPE_IDENTITY_CARD);
        signatureObj = new SignatureObj(0, signRule, signer);
        signatureObj.Signer = signer;
        signatureObj.SignRule = signRule;
        signatureObj.single_height = 100;
        signatureObj.single_width = 100;
        signatureObj.single_dialog_height = 500;
        signatureObj.single_dialog_width = 600;
        resultCode = signatureApi.addSignatureObj(signatureObj);
        if (resultCode != 0) {
            Log.d("++++", "实例化签名人信息 = " + resultCode);
        }
    }

    private void setupSignRule() {
        signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
        SignRule.KWRule kwRule = new SignRule.KWRule("电子签名",
                SignRule.KWRule.SigAlignMethod.to_right_of_keyword, 10, 1, 1);
        signRule.setKWRule(kwRule);
    }

    /**
     * Sends a User-Agent from buildUserAgent in place of any default header; the result returns
     * through runOnUiThread or the handler.
     */
    private void downloadContract() {
        String url = "https://www.homerent.example/member/contract?contract_id=" + contractId;
        String ua = buildUserAgent();

        Request request = new Request.Builder()
                .url(url)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", ua)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Request request, IOException e) {
                // OkHttp calls back on a worker thread; toasts need the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SignContractActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Response response) {
                InputStream is = null;
                ByteArrayOutputStream baos = null;
                try {
                    is = response.body().byteStream();
                    // A non-success status returns without a message, so signing is never set up;
                    // finally still closes the stream.
                    if (!response.isSuccessful()) {
                        return;
                    }

                    baos = new ByteArrayOutputStream();
                    // Copies the body until read returns -1; e.g. a 2500-byte body can arrive as
                    // reads of 1024, 1024 and 452 bytes.
                    byte[] buffer = new byte[1024];
                    int count = -1;
                    while ((count = is.read(buffer)) != -1) {
                        baos.write(buffer, 0, count);
                    }
                    contractData = baos.toByteArray();

                    Message message = new Message();
                    message.arg1 = 1;
                    handler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (baos != null) {
                            baos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    private void setOriginalContent() {
        resultCode = signatureApi.setOrigialContent(new OriginalContent(11, contractData, contractId));
        if (resultCode != 0) {
            Log.d("++++", "模板配置失败   " + resultCode);
        }
    }

    /**
     * A failed setChannel is only logged, so setup goes on with the remaining steps.
     */
    private void initSignatureApi() {
        signatureApi = new SignatureAPI(this);
        if (signatureApi == null) {
            Toast.makeText(this, R.string.API_init_failed, Toast.LENGTH_SHORT).show();
            Log.d("++++", "API初始化失败");
        }

        resultCode = signatureApi.setChannel("YOUR_CHANNEL_ID");
        if (resultCode != 0) {
            Log.d("++++", "渠道号设置失败");
        }
    }

    /**
     * Request code 1 matches requestPermissions. Only the first result is checked: an empty array
     * or a denied first permission closes the activity, and otherwise the download begins.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(SignContractActivity.this, "权限被拒绝", Toast.LENGTH_SHORT).show();
                    permissionGranted = false;
                    finish();
                } else {
                    downloadContract();
                }
            }
            break;
        }
    }

    /**
     * Below API 23 the flag is set directly. From API 23 on, each of the four permissions not yet
     * held is collected. If none are missing the flag is set; otherwise the system prompt starts
     * and its answer arrives in onRequestPermissionsResult.
     */
    private void requestPermissions() {
        List<String> permissionsList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            }

            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CAMERA);
            }

            if (permissionsList.size() == 0) {
                permissionGranted = true;
            } else {
                ActivityCompat.requestPermissions(this, ArrayUtil.toStringArray(permissionsList), 1);

            }
            return;
        }

        permissionGranted = true;
    }

    /**
     * Uses the WebView default agent from API 17, and falls back to the http.agent property if
     * that call throws or on older versions.
     */
    private static String buildUserAgent() {
        String ua;
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                ua = WebSettings.getDefaultUserAgent(MyApplication.getContext());
            } catch (Exception e) {
                ua = System.getProperty("http.agent");
            }
        } else {
            ua = System.getProperty("http.agent");
        }

        // Escape characters outside printable ASCII so the header value stays valid
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = ua.length(); i < length; i++) {
            char c = ua.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_elec_sign);

        // Views must be bound before startSigning, whose later steps write to toolbarTitle and
        // drawableContent.
        ButterKnife.bind(this);
        readIntentExtras();
        initData();
        startSigning();
    }

    /**
     * Sets destroyed and clears queued messages so no pending download reaches setupSignature,
     * then releases the SDK if it was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (signatureApi != null) {
            signatureApi.finalizeAPI();
        }
    }
}
