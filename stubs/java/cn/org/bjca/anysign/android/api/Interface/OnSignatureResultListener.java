// Stand-in for BJCA AnySign's OnSignatureResultListener (proprietary SDK, not served).
package cn.org.bjca.anysign.android.api.Interface;

import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

public interface OnSignatureResultListener {
    void onDismiss(int index, SignatureType signatureType);

    void onCancel(int index, SignatureType signatureType);

    void onSignResult(SignResult signResult);
}
