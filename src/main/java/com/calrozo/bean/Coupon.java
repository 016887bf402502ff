/*
 * Coupon model with id, name, status, value, description, validity and ranges. Only some fields
 * have getters, so status, desc and ranges can be set but not read from outside.
 */
package com.calrozo.bean;

import java.io.Serializable;

/**
 * Serializable because the chosen coupons go back to PayRentActivity as an extra.
 */
public class Coupon implements Serializable {

    /**
     * All fields go through default Java serialization, so renaming or retyping one changes what
     * an older serialized copy maps to.
     */
    private int id;
    private String name;
    private int status;
    private int value;
    private String desc;
    /**
     * In milliseconds.
     */
    private long validity;
    private String ranges;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getValidity() {
        return validity;
    }

    public void setValidity(long validity) {
        this.validity = validity;
    }

    public void setRanges(String ranges) {
        this.ranges = ranges;
    }
}
