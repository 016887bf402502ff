/*
 * Pairs a list of Rank rows with a separate meRank entry; both stay null until set, and
 * setRankList stores the given list reference itself.
 */
package com.calrozo.bean;

import java.util.List;

public class RankMode extends ResultMode {
	private List<Rank> rankList;
	private Rank meRank;

	public Rank getMeRank() {
		return meRank;
	}

	public List<Rank> getRankList() {
		return rankList;
	}

	public void setMeRank(Rank meRank) {
		this.meRank = meRank;
	}

	public void setRankList(List<Rank> rankList) {
		this.rankList = rankList;
	}

}
