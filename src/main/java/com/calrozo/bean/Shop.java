/*
 * Holds one Shop record: text fields for contact, description, name, two picture values and a
 * range, int id, discount, sort and status codes, and long create and update times. Serializable
 * with no declared serialVersionUID, so adding or retyping a field changes the derived stream ID.
 */
package com.calrozo.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Shop implements Serializable {
	private String c_contact;
	private String c_desc;
	private String c_name;
	/**
	 * c_picture and c_picture_url are separate fields set independently; nothing here derives one
	 * from the other.
	 */
	private String c_picture;
	private String c_picture_url;
	private String c_range;
	private int c_id;
	/**
	 * c_is_discount is an int code, not a boolean, and has no boolean getter; callers compare the
	 * raw value themselves.
	 */
	private int c_is_discount;
	private int c_sort;
	private int c_status;
	/**
	 * Both timestamps are long and stay 0 until set.
	 */
	private long c_createtime;
	private long c_updatetime;

	public String getC_contact() {
		return c_contact;
	}

	public long getC_createtime() {
		return c_createtime;
	}

	public String getC_desc() {
		return c_desc;
	}

	public int getC_id() {
		return c_id;
	}

	public int getC_is_discount() {
		return c_is_discount;
	}

	public String getC_name() {
		return c_name;
	}

	public String getC_picture() {
		return c_picture;
	}

	public String getC_picture_url() {
		return c_picture_url;
	}

	public String getC_range() {
		return c_range;
	}

	public int getC_sort() {
		return c_sort;
	}

	public int getC_status() {
		return c_status;
	}

	public long getC_updatetime() {
		return c_updatetime;
	}

	public void setC_contact(String c_contact) {
		this.c_contact = c_contact;
	}

	public void setC_createtime(long c_createtime) {
		this.c_createtime = c_createtime;
	}

	public void setC_desc(String c_desc) {
		this.c_desc = c_desc;
	}

	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	public void setC_is_discount(int c_is_discount) {
		this.c_is_discount = c_is_discount;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public void setC_picture(String c_picture) {
		this.c_picture = c_picture;
	}

	public void setC_picture_url(String c_picture_url) {
		this.c_picture_url = c_picture_url;
	}

	public void setC_range(String c_range) {
		this.c_range = c_range;
	}

	public void setC_sort(int c_sort) {
		this.c_sort = c_sort;
	}

	public void setC_status(int c_status) {
		this.c_status = c_status;
	}

	public void setC_updatetime(long c_updatetime) {
		this.c_updatetime = c_updatetime;
	}
}
