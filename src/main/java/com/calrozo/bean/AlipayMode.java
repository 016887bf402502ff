/*
 * Payment order response: the ResultMode envelope plus the order fields (trade number, total fee,
 * notify URL, subject, partner, seller) and an RSA private key string.
 */
package com.calrozo.bean;

public class AlipayMode extends ResultMode {

    private String out_trade_no;
    /**
     * total_fee is kept as the string the server sent, so its exact format is carried through
     * unchanged.
     */
    private String total_fee;
    private String notify_url;
    private String subject;
    /**
     * Held as text; AlipaySigner.sign expects a Base64 PKCS#8 key string for its privateKey
     * argument.
     */
    private String rsa_private_key;
    private String partner;
    private String seller_id;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRsa_private_key() {
        return rsa_private_key;
    }

    public void setRsa_private_key(String rsa_private_key) {
        this.rsa_private_key = rsa_private_key;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }
}
