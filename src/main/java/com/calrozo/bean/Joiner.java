/*
 * Holds one row of the xUtils "joiner" table, with each field mapped to a column through @Column,
 * and is Serializable so the whole object can be passed around. The mid column links the row to a
 * Moment. getMoment follows that link by primary-key lookup. Moment.setJoinerListsFromDb follows
 * it the other way by selecting joiner rows whose mid matches a moment's c_id.
 */
package com.calrozo.bean;

import java.io.Serializable;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "joiner")
public class Joiner implements Serializable {
    /**
     * autoGen is false, so the key comes from the data and not the database, and it has to be set
     * before the row is saved.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private int id;
    /**
     * Primary key (c_id) of the Moment this row belongs to; both getMoment and
     * Moment.setJoinerListsFromDb match on this value.
     */
    @Column(name = "mid")
    private int mid;
    @Column(name = "user_id")
    private int user_id;
    @Column(name = "user_name")
    private String user_name;
    @Column(name = "status")
    private int status;
    @Column(name = "avatar")
    private String avatar;
    @Column(name = "content")
    private String content;
    @Column(name = "model")
    private String model;
    @Column(name = "is_contact")
    private int is_contact;
    @Column(name = "phone")
    private String phone;
    @Column(name = "contact_content")
    private String contact_content;
    @Column(name = "contact_time")
    private long contact_time;

    public String getAvatar() {
        return avatar;
    }

    public String getContact_content() {
        return contact_content;
    }

    public long getContact_time() {
        return contact_time;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getIs_contact() {
        return is_contact;
    }

    public int getMid() {
        return mid;
    }

    public String getModel() {
        return model;
    }

    /**
     * Runs a fresh findById query through the given DbManager on every call, with nothing cached
     * on this object; database failures come out as DbException.
     */
    public Moment getMoment(DbManager dbManager) throws DbException {
        Moment moment = dbManager.findById(Moment.class,mid);
        return moment;
    }

    public String getPhone() {
        return phone;
    }

    public int getStatus() {
        return status;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContact_content(String contact_content) {
        this.contact_content = contact_content;
    }

    public void setContact_time(long contact_time) {
        this.contact_time = contact_time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_contact(int is_contact) {
        this.is_contact = is_contact;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
