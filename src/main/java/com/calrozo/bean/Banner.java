/*
 * Serializable record for one banner entry with an id, image, status, title, type and url, each
 * stored and returned as given through plain getters and setters.
 */
package com.calrozo.bean;

import java.io.Serializable;

public class Banner implements Serializable {

    private int c_id;
    private String c_img;
    private int c_status;
    private String c_title;
    /**
     * c_type is a String here, while Article keeps c_type as an int, so values from the two cannot
     * be used interchangeably.
     */
    private String c_type;
    private String c_url;


    public int getC_id() {
        return c_id;
    }

    public String getC_img() {
        return c_img;
    }

    public int getC_status() {
        return c_status;
    }

    public String getC_title() {
        return c_title;
    }

    public String getC_type() {
        return c_type;
    }

    public String getC_url() {
        return c_url;
    }

    public void setC_id(int c_id) {
        this.c_id = c_id;
    }

    public void setC_img(String c_img) {
        this.c_img = c_img;
    }

    public void setC_status(int c_status) {
        this.c_status = c_status;
    }

    public void setC_title(String c_title) {
        this.c_title = c_title;
    }

    public void setC_type(String c_type) {
        this.c_type = c_type;
    }

    public void setC_url(String c_url) {
        this.c_url = c_url;
    }
}
