// Stand-in for BJCA AnySign's Signer (proprietary SDK, not served): who signs.
package cn.org.bjca.anysign.android.api.core;

public class Signer {
    public enum SignerCardType {
        TYPE_IDENTITY_CARD
    }

    final String name;
    final String idNumber;
    final SignerCardType cardType;

    public Signer(String name, String idNumber, SignerCardType cardType) {
        this.name = name;
        this.idNumber = idNumber;
        this.cardType = cardType;
    }
}
