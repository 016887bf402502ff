/*
 * Holds one text record whose every field, including id, sort, status and date, is a String, so
 * callers parse numbers themselves. Unlike the other record classes here it is not Serializable.
 */
package com.calrozo.bean;

public class SingleBean {
	private String c_title;
	private String c_content;
	private String c_desc;
	private String c_status;
	private String c_sort;
	private String c_date;
	/**
	 * c_id is a String, so comparing ids needs equals rather than ==, and "7" and "07" count as
	 * different ids.
	 */
	private String c_id;

	public String getC_content() {
		return c_content;
	}

	public String getC_date() {
		return c_date;
	}

	public String getC_desc() {
		return c_desc;
	}

	public String getC_id() {
		return c_id;
	}

	public String getC_sort() {
		return c_sort;
	}

	public String getC_status() {
		return c_status;
	}

	public String getC_title() {
		return c_title;
	}

	public void setC_content(String c_content) {
		this.c_content = c_content;
	}

	public void setC_date(String c_date) {
		this.c_date = c_date;
	}

	public void setC_desc(String c_desc) {
		this.c_desc = c_desc;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public void setC_sort(String c_sort) {
		this.c_sort = c_sort;
	}

	public void setC_status(String c_status) {
		this.c_status = c_status;
	}

	public void setC_title(String c_title) {
		this.c_title = c_title;
	}

}
