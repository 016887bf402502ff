/*
 * Topic model with id, title, summary, picture, counts, author details and share URL, each with a
 * getter and setter. Being Serializable lets a whole Topic travel in an Intent extra.
 */
package com.calrozo.bean;

import java.io.Serializable;

/**
 * Serializable because TopicActivity passes the topic to CreateOrEditTopicActivity as an extra.
 */
public class Topic implements Serializable {

    /**
     * id is a String while user_id is an int, so the two are compared in different ways.
     */
    private String id;
    private String title;
    /**
     * count and today are ints that stay 0 until set, so 0 cannot tell a missing value from a real
     * zero.
     */
    private int count;
    private String summary;
    private String pic;
    private int today;
    private String user_head_pic;
    private String user_name;
    private int user_id;
    /**
     * All fields use default Java serialization, so changing a field's name or type changes what a
     * passed copy restores.
     */
    private String share_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getToday() {
        return today;
    }

    public void setToday(int today) {
        this.today = today;
    }

    public String getUser_head_pic() {
        return user_head_pic;
    }

    public void setUser_head_pic(String user_head_pic) {
        this.user_head_pic = user_head_pic;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
