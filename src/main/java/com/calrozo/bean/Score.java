/*
 * Holds one Score record as plain fields: int ids and counters, text fields for title, name,
 * remark and rule, and two long timestamps. Serializable with no declared serialVersionUID, so the
 * stream ID is derived from the fields and changes with them.
 */
package com.calrozo.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Score implements Serializable {

	private int c_id;
	private int c_sort;
	private int c_num;
	private int c_status;
	private int c_type;
	/**
	 * c_limit, like every int field here, defaults to 0 on a new instance; nothing checks it
	 * against c_num.
	 */
	private int c_limit;
	private String c_title;
	private String c_name;
	private String c_remark;
	private String c_rule;
	/**
	 * c_createtime and c_updatetime are long and stay 0 until set; no setter here touches
	 * c_updatetime when another field changes.
	 */
	private long c_createtime;
	private long c_updatetime;

	public long getC_createtime() {
		return c_createtime;
	}

	public int getC_id() {
		return c_id;
	}

	public int getC_limit() {
		return c_limit;
	}

	public String getC_name() {
		return c_name;
	}

	public int getC_num() {
		return c_num;
	}

	public String getC_remark() {
		return c_remark;
	}

	public String getC_rule() {
		return c_rule;
	}

	public int getC_sort() {
		return c_sort;
	}

	public int getC_status() {
		return c_status;
	}

	public String getC_title() {
		return c_title;
	}

	public int getC_type() {
		return c_type;
	}

	public long getC_updatetime() {
		return c_updatetime;
	}

	public void setC_createtime(long c_createtime) {
		this.c_createtime = c_createtime;
	}

	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	public void setC_limit(int c_limit) {
		this.c_limit = c_limit;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public void setC_num(int c_num) {
		this.c_num = c_num;
	}

	public void setC_remark(String c_remark) {
		this.c_remark = c_remark;
	}

	public void setC_rule(String c_rule) {
		this.c_rule = c_rule;
	}

	public void setC_sort(int c_sort) {
		this.c_sort = c_sort;
	}

	public void setC_status(int c_status) {
		this.c_status = c_status;
	}

	public void setC_title(String c_title) {
		this.c_title = c_title;
	}

	public void setC_type(int c_type) {
		this.c_type = c_type;
	}

	public void setC_updatetime(long c_updatetime) {
		this.c_updatetime = c_updatetime;
	}

}
