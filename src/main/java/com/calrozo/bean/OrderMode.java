/*
 * Bundles an Order with a coupons string and a long count on top of ResultMode; order stays null
 * until setOrder is called.
 */
package com.calrozo.bean;

public class OrderMode extends ResultMode {
	private Order order;
	private String coupons;
	private long num;

	public String getCoupons() {
		return coupons;
	}

	public long getNum() {
		return num;
	}

	public Order getOrder() {
		return order;
	}

	public void setCoupons(String coupons) {
		this.coupons = coupons;
	}

	public void setNum(long num) {
		this.num = num;
	}

	public void setOrder(Order order) {
		this.order = order;
	}
}
