/*
 * Row type for the ActivityAlert table, mapped field by field through xUtils column annotations,
 * and Serializable so it can also be put into a Bundle or Intent.
 */
package com.calrozo.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ActivityAlert")
public class ActivityAlert implements Serializable{

    @Column(name = "curTime")
    private long curTime;

    @Column(name = "futureTime")
    private long futureTime;

    /**
     * isId with autoGen makes id the primary key and lets the database generate its value, so
     * callers leave it unset on insert.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "token")
    private String token;


    public long getCurTime() {
        return curTime;
    }

    public long getFutureTime() {
        return futureTime;
    }

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public void setFutureTime(long futureTime) {
        this.futureTime = futureTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
