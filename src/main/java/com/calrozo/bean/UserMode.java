/*
 * Bundles a User with separate hobbys and works strings in one object extending ResultMode; each
 * field is only set and read through plain accessors, with no checks.
 */
package com.calrozo.bean;

public class UserMode extends ResultMode{

	private User user;
	private String hobbys;
	private String works;

	public String getHobbys() {
		return hobbys;
	}

	public User getUser() {
		return user;
	}

	public String getWorks() {
		return works;
	}

	public void setHobbys(String hobbys) {
		this.hobbys = hobbys;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setWorks(String works) {
		this.works = works;
	}

}
