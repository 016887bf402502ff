/*
 * Holds one ranking row (score, level, like count, avatar, name and a like flag) for a user_id;
 * Serializable with no declared serialVersionUID, so field changes alter the derived stream ID.
 */
package com.calrozo.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Rank implements Serializable {

	private int score;
	private int user_id;
	private int isLike;
	private int level;
	private int likesCount;
	private String avatar;
	private String name;

	public String getAvatar() {
		return avatar;
	}

	public int getLevel() {
		return level;
	}

	public int getLikesCount() {
		return likesCount;
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}

	public int getUser_id() {
		return user_id;
	}

	/**
	 * Returns true only when the stored code is 1; the matching setter is setLike(int), which
	 * stores the raw code.
	 */
	public boolean isLike() {
		return isLike == 1 ? true : false;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLike(int isLike) {
		this.isLike = isLike;
	}

	public void setLikesCount(int likesCount) {
		this.likesCount = likesCount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

}
