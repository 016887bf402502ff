/*
 * Carries seven string values and one long timeStamp on top of ResultMode; each setter stores its
 * argument unchanged, and no method here computes, formats or checks paySign against the other
 * fields.
 */
package com.calrozo.bean;

public class PreOrderMode extends ResultMode {
	private String appId;
	private String nonceStr;
	/**
	 * The field cannot be named package, a Java keyword, so it is packageStr, and anything keyed
	 * by field or getter name sees packageStr.
	 */
	private String packageStr;
	private String partnerid;
	private String paySign;
	private String prepay_id;
	private String signType;
	/**
	 * timeStamp is the only non-String field; nothing here converts or checks it.
	 */
	private long timeStamp;

	public String getAppId() {
		return appId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getPackageStr() {
		return packageStr;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPaySign() {
		return paySign;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public String getSignType() {
		return signType;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public void setPackageStr(String packageStr) {
		this.packageStr = packageStr;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public void setPaySign(String paySign) {
		this.paySign = paySign;
	}

	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

}
