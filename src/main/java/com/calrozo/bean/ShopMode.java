/*
 * Adds a list of Shop records and two URL strings to ResultMode; all three are null until set.
 */
package com.calrozo.bean;

import java.util.List;

public class ShopMode extends ResultMode {
	/**
	 * Not initialised, unlike the list in SignMode, so getShopList() returns null until
	 * setShopList runs.
	 */
	private List<Shop> shopList;
	private String shopListUrl;
	private String shopDetailUrl;

	public String getShopDetailUrl() {
		return shopDetailUrl;
	}

	public List<Shop> getShopList() {
		return shopList;
	}

	public String getShopListUrl() {
		return shopListUrl;
	}

	public void setShopDetailUrl(String shopDetailUrl) {
		this.shopDetailUrl = shopDetailUrl;
	}

	public void setShopList(List<Shop> shopList) {
		this.shopList = shopList;
	}

	public void setShopListUrl(String shopListUrl) {
		this.shopListUrl = shopListUrl;
	}
}
