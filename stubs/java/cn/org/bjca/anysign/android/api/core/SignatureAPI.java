// Stand-in for BJCA AnySign's SignatureAPI (proprietary SDK, not served): takes signatures on screen and builds the sign request from them.
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;

public class SignatureAPI {
    private static final int ERROR = -1;

    private String channel;
    private OriginalContent content;
    private final SparseArray<SignatureObj> signatureObjs = new SparseArray<>();
    private final SparseArray<byte[]> signatures = new SparseArray<>();
    private OnSignatureResultListener listener;

    public SignatureAPI(Activity activity) {
    }

    public int setChannel(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return ERROR;
        }
        this.channel = channel;
        return 0;
    }

    public int setOrigialContent(OriginalContent content) {
        if (content == null || content.data == null) {
            return ERROR;
        }
        this.content = content;
        return 0;
    }

    public int addSignatureObj(SignatureObj signatureObj) {
        if (signatureObj == null || signatureObj.Signer == null) {
            return ERROR;
        }
        signatureObj.api = this;
        signatureObjs.put(signatureObj.index, signatureObj);
        return 0;
    }

    public void setOnSignatureResultListener(OnSignatureResultListener listener) {
        this.listener = listener;
    }

    /** Only custom signature views are offered: the one set on the SignatureObj is put on screen. */
    public int showSignatureDialog(int index) {
        SignatureObj signatureObj = signatureObjs.get(index);
        if (signatureObj == null || signatureObj.customSignature == null) {
            return ERROR;
        }
        try {
            signatureObj.customSignature.a();
        } catch (Throwable t) {
            return ERROR;
        }
        return 0;
    }

    void onSigned(SignatureObj signatureObj, byte[] png) {
        signatures.put(signatureObj.index, png);
        if (listener != null) {
            listener.onSignResult(new SignResult());
        }
    }

    /** JSON with the channel, the document's id and SHA-256, and each signer with the signature as Base64 PNG. */
    public Object genSignRequest() {
        try {
            JSONObject request = new JSONObject();
            request.put("channel", channel);
            if (content != null) {
                request.put("content_type", content.type);
                request.put("business_id", content.businessId);
                request.put("content_sha256", Base64.encodeToString(
                        MessageDigest.getInstance("SHA-256").digest(content.data), Base64.NO_WRAP));
            }
            JSONArray signs = new JSONArray();
            for (int i = 0; i < signatures.size(); i++) {
                SignatureObj obj = signatureObjs.get(signatures.keyAt(i));
                JSONObject sign = new JSONObject();
                sign.put("index", obj.index);
                sign.put("name", obj.Signer.name);
                sign.put("id_number", obj.Signer.idNumber);
                sign.put("card_type", obj.Signer.cardType);
                if (obj.SignRule != null && obj.SignRule.kwRule != null) {
                    SignRule.KWRule rule = obj.SignRule.kwRule;
                    sign.put("rule", obj.SignRule.type);
                    sign.put("keyword", rule.keyword);
                    sign.put("align", rule.alignMethod);
                    sign.put("rule_params", new JSONArray().put(rule.params[0]).put(rule.params[1]).put(rule.params[2]));
                }
                sign.put("image", Base64.encodeToString(signatures.valueAt(i), Base64.NO_WRAP));
                signs.put(sign);
            }
            request.put("signatures", signs);
            return request.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void finalizeAPI() {
        signatureObjs.clear();
        signatures.clear();
        listener = null;
    }
}
