/*
 * Holds one dated record with an id, a date string, a creation time and a user id, and derives a
 * day number from the last two characters of the date string.
 */
package com.calrozo.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 物件日期
 */

public class Day implements Serializable{

    private int c_id;
    private String date;
    private long create_time;
    private int user_id;

    public int getC_id() {
        return c_id;
    }

    public String getDate() {
        return date;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setC_id(int c_id) {
        this.c_id = c_id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * 获取日期（取 date 末两位，为空时返回 1）
     */
    public int getDayOfMonth() {
        int day;
        if (!TextUtils.isEmpty(date)) {
            // Takes the final two characters, so a date ending in "05" gives "05" and one ending
            // in "15" gives "15"; the string needs at least two characters.
            String tmp = date.substring(date.length() - 2, date.length());
            // A leading zero is removed by deleting zeros from the pair, so "05" becomes "5" and
            // parses to 5.
            if (tmp.startsWith("0")) {
                day = Integer.valueOf(tmp.replace("0", ""));
            } else {
                day = Integer.valueOf(tmp);
            }
        } else {
            day = 1;
        }
        return day;
    }
}
