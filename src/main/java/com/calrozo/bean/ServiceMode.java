/*
 * Gathers a User, a Manager, four boolean flags and a string-to-string map on top of ResultMode;
 * the flags default to false and the user and manager to null until set.
 */
package com.calrozo.bean;

import java.util.HashMap;
import java.util.Map;

public class ServiceMode extends ResultMode {
	private User user;
	private Manager manager;
	private boolean hotWater;
	private boolean coldWater;
	private boolean needPay;
	private boolean condition;
	/**
	 * Starts as an empty HashMap, so callers can put entries through getUrlMaps() without a null
	 * check; that getter hands out this same map, and setUrlMaps replaces it and accepts null.
	 */
	private Map<String, String> urlMaps = new HashMap<String, String>();

	public Manager getManager() {
		return manager;
	}

	public Map<String, String> getUrlMaps() {
		return urlMaps;
	}

	public User getUser() {
		return user;
	}

	public boolean isColdWater() {
		return coldWater;
	}

	public boolean isCondition() {
		return condition;
	}

	public boolean isHotWater() {
		return hotWater;
	}

	public boolean isNeedPay() {
		return needPay;
	}

	public void setColdWater(boolean coldWater) {
		this.coldWater = coldWater;
	}

	public void setCondition(boolean condition) {
		this.condition = condition;
	}

	public void setHotWater(boolean hotWater) {
		this.hotWater = hotWater;
	}

	public void setManager(Manager manager) {
		this.manager = manager;
	}

	public void setNeedPay(boolean needPay) {
		this.needPay = needPay;
	}

	public void setUrlMaps(Map<String, String> urlMaps) {
		this.urlMaps = urlMaps;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
