/*
 * Serializable holder for one goods record: ids, type values, a name, text fields, a cover string,
 * score, stock, status, sort order, an owner user id and two long time values, all read and
 * written through plain accessors with no checks.
 */
package com.calrozo.bean;

import java.io.Serializable;

/**
 * 商品
 */

public class Goods implements Serializable{

    /**
     * The ints default to 0 and accept any value that is set, negatives included; nothing here
     * keeps c_stock or c_score within a range.
     */
    private int c_id;
    /**
     * c_type and c_type_id are two separate ints; setting one leaves the other unchanged.
     */
    private int c_type;
    private int c_type_id;
    private String name;
    private String c_desc;
    private String c_info;
    private String c_cover;
    private int c_score;
    private int c_stock;
    private int c_status;
    private int c_sort;
    private int c_user_id;
    /**
     * The times are longs here, unlike the string time fields of the nested beans elsewhere in
     * this package; this class does not fix their unit.
     */
    private long c_createtime;
    private long c_updatetime;
    /**
     * Held beside c_id as a separate number; no method relates the two.
     */
    private int c_goods_id;

    public int getC_id() {
        return c_id;
    }

    public int getC_type() {
        return c_type;
    }

    public int getC_type_id() {
        return c_type_id;
    }

    public String getName() {
        return name;
    }

    public String getC_desc() {
        return c_desc;
    }

    public String getC_info() {
        return c_info;
    }

    public String getC_cover() {
        return c_cover;
    }

    public int getC_score() {
        return c_score;
    }

    public int getC_stock() {
        return c_stock;
    }

    public int getC_status() {
        return c_status;
    }

    public int getC_sort() {
        return c_sort;
    }

    public int getC_user_id() {
        return c_user_id;
    }

    public long getC_createtime() {
        return c_createtime;
    }

    public long getC_updatetime() {
        return c_updatetime;
    }

    public int getC_goods_id() {
        return c_goods_id;
    }

    public void setC_id(int c_id) {
        this.c_id = c_id;
    }

    public void setC_type(int c_type) {
        this.c_type = c_type;
    }

    public void setC_type_id(int c_type_id) {
        this.c_type_id = c_type_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setC_desc(String c_desc) {
        this.c_desc = c_desc;
    }

    public void setC_info(String c_info) {
        this.c_info = c_info;
    }

    public void setC_cover(String c_cover) {
        this.c_cover = c_cover;
    }

    public void setC_score(int c_score) {
        this.c_score = c_score;
    }

    public void setC_stock(int c_stock) {
        this.c_stock = c_stock;
    }

    public void setC_status(int c_status) {
        this.c_status = c_status;
    }

    public void setC_sort(int c_sort) {
        this.c_sort = c_sort;
    }

    public void setC_user_id(int c_user_id) {
        this.c_user_id = c_user_id;
    }

    public void setC_createtime(long c_createtime) {
        this.c_createtime = c_createtime;
    }

    public void setC_updatetime(long c_updatetime) {
        this.c_updatetime = c_updatetime;
    }

    public void setC_goods_id(int c_goods_id) {
        this.c_goods_id = c_goods_id;
    }

}
