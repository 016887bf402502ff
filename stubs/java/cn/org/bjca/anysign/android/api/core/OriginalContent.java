// Stand-in for BJCA AnySign's OriginalContent (proprietary SDK, not served): the document being signed.
package cn.org.bjca.anysign.android.api.core;

public class OriginalContent {
    final int type;
    final byte[] data;
    final String businessId;

    public OriginalContent(int type, byte[] data, String businessId) {
        this.type = type;
        this.data = data;
        this.businessId = businessId;
    }
}
