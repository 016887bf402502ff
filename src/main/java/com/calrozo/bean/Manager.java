/*
 * Holds one account record with c_-prefixed fields and is Serializable. It does not override
 * equals or hashCode, so two instances with the same ids are still different objects in
 * collections.
 */
package com.calrozo.bean;

import java.io.Serializable;

public class Manager implements Serializable {

    /**
     * c_uid and c_id are separate fields, and neither setter touches the other.
     */
    private int c_uid;
    /**
     * c_createtime and c_updatetime are longs, while c_sex and c_status are plain ints with no
     * mapping to names in this class.
     */
    private long c_createtime;
    private long c_updatetime;
    private int c_id;
    private String c_phone;
    private String c_name;
    private String c_nickname;
    private int c_sex;
    private int c_status;
    private String c_email;

    public int getC_uid() {
        return c_uid;
    }

    public long getC_createtime() {
        return c_createtime;
    }

    public long getC_updatetime() {
        return c_updatetime;
    }

    public int getC_id() {
        return c_id;
    }

    public String getC_phone() {
        return c_phone;
    }

    public String getC_name() {
        return c_name;
    }

    public String getC_nickname() {
        return c_nickname;
    }

    public int getC_sex() {
        return c_sex;
    }

    public int getC_status() {
        return c_status;
    }

    public String getC_email() {
        return c_email;
    }

    public void setC_uid(int c_uid) {
        this.c_uid = c_uid;
    }

    public void setC_createtime(long c_createtime) {
        this.c_createtime = c_createtime;
    }

    public void setC_updatetime(long c_updatetime) {
        this.c_updatetime = c_updatetime;
    }

    public void setC_id(int c_id) {
        this.c_id = c_id;
    }

    public void setC_phone(String c_phone) {
        this.c_phone = c_phone;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public void setC_nickname(String c_nickname) {
        this.c_nickname = c_nickname;
    }

    public void setC_sex(int c_sex) {
        this.c_sex = c_sex;
    }

    public void setC_status(int c_status) {
        this.c_status = c_status;
    }

    public void setC_email(String c_email) {
        this.c_email = c_email;
    }
}
