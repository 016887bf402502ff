/*
 * Serializable record for one comment or message, with a plain getter and setter for every field
 * and an equals that defers to Object. The first field group holds avatar, content, two
 * timestamps, ids, a reply flag, status and the toName/toAvatart pair. The second holds ip, model,
 * phone, is_contact, reply_id, type, uname and url.
 */
package com.calrozo.bean;

import java.io.Serializable;

public class Comment implements Serializable {

    private String avatar;
    private String content;
    /**
     * create_time and datetime are two separate longs with no link in this class, so setting one
     * leaves the other at 0.
     */
    private long create_time;
    private long datetime;
    /**
     * id, mid, uid, pid and reply_id are independent ints that stay 0 when never set.
     */
    private int id;
    private int mid;
    private int uid;
    private int pid;
    /**
     * reply is a real boolean exposed as isReply(), whereas is_contact below stays a raw int and
     * is returned as is.
     */
    private boolean reply;
    private int status;
    private String toAvatart;
    /**
     * toAvatart is spelled this way in the field and both accessors, and renaming the field also
     * changes its name in Java serialization.
     */
    private String toName;


    private String ip;
    private String model;
    private String phone;
    private int is_contact;
    private int reply_id;
    private int type;
    private String uname;
    private String url;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getDatetime() {
        return datetime;
    }

    public int getId() {
        return id;
    }

    public String getIp() {
        return ip;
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

    public String getPhone() {
        return phone;
    }

    public int getPid() {
        return pid;
    }

    public int getReply_id() {
        return reply_id;
    }

    public int getStatus() {
        return status;
    }

    public String getToAvatart() {
        return toAvatart;
    }

    public String getToName() {
        return toName;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getUrl() {
        return url;
    }

    public boolean isReply() {
        return reply;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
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

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }

    public void setReply_id(int reply_id) {
        this.reply_id = reply_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToAvatart(String toAvatart) {
        this.toAvatart = toAvatart;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Delegates to Object.equals, so two Comment instances are equal only when they are the same
     * object. Matching ids do not make them equal, which matters for list contains or remove
     * calls.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }
}
