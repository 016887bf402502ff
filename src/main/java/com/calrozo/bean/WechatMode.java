/*
 * Holds a token response: access token, expiry, refresh token, open id, scope and unionid. Only
 * access_token and unionid can be read back; the other fields are write-only.
 */
package com.calrozo.bean;

public class WechatMode {

    /**
     * Fields start null or 0 until they are set.
     */
    private String access_token;
    private int expires_in;
    private String refresh_token;
    private String open_id;
    private String scope;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
