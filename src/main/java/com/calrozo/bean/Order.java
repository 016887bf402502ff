/*
 * Holds one order record as plain fields with getters and setters, Serializable without a declared
 * serialVersionUID, so the JVM derives the stream ID from the class shape and adding, removing or
 * retyping a field makes earlier serialized copies unreadable. Two flags are stored as int codes
 * but read back as boolean.
 */
package com.calrozo.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Order implements Serializable {
	private int c_house_id;
	private int c_id;
	private int c_status;
	private int c_type;
	private int allow_alipay; //  1允许使用支付宝支付

	private int money_penghua; // 所加鹏华币数
	private int allow_penghua; //  1允许使用鹏华币

	private String c_date;
	private String c_trade_id;
	/**
	 * c_sum is the only long field here, so values above 2147483647 fit in it but not in the int
	 * fields.
	 */
	private long c_sum;

	/**
	 * Yields true only when the stored code is exactly 1; 0, 2 or -1 all read as false, while
	 * setAllow_alipay still stores the raw int.
	 */
	public boolean getAllow_alipay() {
		return allow_alipay == 1 ? true : false;
	}

	/**
	 * Same rule as getAllow_alipay: only a stored 1 gives true.
	 */
	public boolean getAllow_penghua() {
		return allow_penghua == 1 ? true : false;
	}

	public String getC_date() {
		return c_date;
	}

	public int getC_house_id() {
		return c_house_id;
	}

	public int getC_id() {
		return c_id;
	}

	public int getC_status() {
		return c_status;
	}

	public long getC_sum() {
		return c_sum;
	}

	public String getC_trade_id() {
		return c_trade_id;
	}

	public int getC_type() {
		return c_type;
	}

	public int getMoney_penghua() {
		return money_penghua;
	}

	public void setAllow_alipay(int allow_alipay) {
		this.allow_alipay = allow_alipay;
	}

	public void setAllow_penghua(int allow_penghua) {
		this.allow_penghua = allow_penghua;
	}

	public void setC_date(String c_date) {
		this.c_date = c_date;
	}

	public void setC_house_id(int c_house_id) {
		this.c_house_id = c_house_id;
	}

	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	public void setC_status(int c_status) {
		this.c_status = c_status;
	}

	public void setC_sum(long c_sum) {
		this.c_sum = c_sum;
	}

	public void setC_trade_id(String c_trade_id) {
		this.c_trade_id = c_trade_id;
	}

	public void setC_type(int c_type) {
		this.c_type = c_type;
	}

	public void setMoney_penghua(int money_penghua) {
		this.money_penghua = money_penghua;
	}
}
