/*
 * Generic response envelope with a code, a message, a url and a typed dataList. The K_ constants
 * are JSON key names, and RequestHelper reads K_CODE and K_MSG from raw responses.
 */
package com.calrozo.bean;

import java.io.Serializable;
import java.util.List;

public class BaseMode<T> implements Serializable {
	public static final String K_DATA = "data";
	public static final String K_CODE = "code";
	public static final String K_MSG = "msg";
	public static final String K_URL = "url";

	private int code;
	private List<T> dataList;
	private String msg;
	private String url;

	public int getCode() {
		return code;
	}

	public List<T> getDataList() {
		return dataList;
	}

	/**
	 * Success means code is exactly 1, which matches the "1" string check that RequestHelper makes
	 * on the code value.
	 */
	public boolean isSucc() {
		return code == 1;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}


	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
