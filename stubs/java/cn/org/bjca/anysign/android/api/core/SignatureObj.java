// Stand-in for BJCA AnySign's SignatureObj (proprietary SDK, not served): one signature to take.
package cn.org.bjca.anysign.android.api.core;

public class SignatureObj {
    final int index;
    SignatureAPI api;
    public Signer Signer;
    public SignRule SignRule;
    public int single_height;
    public int single_width;
    public int single_dialog_height;
    public int single_dialog_width;
    public AbsSingleInputApi customSignature;

    public SignatureObj(int index, SignRule signRule, Signer signer) {
        this.index = index;
        this.SignRule = signRule;
        this.Signer = signer;
    }
}
