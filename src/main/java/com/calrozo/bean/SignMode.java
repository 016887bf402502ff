/*
 * Carries a count, a score, a signed flag and a list of Day entries on top of ResultMode.
 */
package com.calrozo.bean;

import java.util.ArrayList;
import java.util.List;

public class SignMode extends ResultMode {
	private int num;
	private int score;
	private boolean isSign;
	/**
	 * Starts as an empty ArrayList, so getDayList() is non-null unless setDayList(null) is called;
	 * the getter returns this same list, not a copy.
	 */
	private List<Day> dayList = new ArrayList<Day>();

	public List<Day> getDayList() {
		return dayList;
	}

	public int getNum() {
		return num;
	}

	public int getScore() {
		return score;
	}

	public boolean isSign() {
		return isSign;
	}

	public void setDayList(List<Day> dayList) {
		this.dayList = dayList;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setSign(boolean isSign) {
		this.isSign = isSign;
	}

}
