/*
 * Produces an RSA signature over a string, using a Base64 PKCS#8 private key, and returns it as
 * unwrapped Base64.
 */
package com.calrozo.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs the order info for sign_type "RSA" (SHA1withRSA) with the PKCS#8 key the server sends.
 */
public class AlipaySigner {

    /**
     * Any failure, such as a malformed key or an unsupported algorithm, is printed and yields an
     * empty string instead of an exception, so "" is the only sign of failure a caller gets.
     */
    public static String sign(String content, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
