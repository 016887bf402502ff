/*
 * Serializable holder for one article record. The c_-prefixed fields carry its data, the user_
 * fields a user's name, avatar and estate, and commentCount, likesCount and joinerList its
 * counters and joiners. Every member is a plain getter or setter except isJoin() and isLike(),
 * which turn stored int flags into booleans.
 */
package com.calrozo.bean;

import java.io.Serializable;
import java.util.List;

public class Article implements Serializable {

    private String c_address;
    private String c_content;
    private String c_cover;
    /**
     * c_createtime, c_updatetime, c_deadline and the two join-time fields are all long values,
     * returned exactly as stored with no conversion between units.
     */
    private long c_createtime;
    private long c_updatetime;
    private long c_deadline;
    private String c_desc;
    private int c_id;
    private long c_join_time_end;
    private long c_join_time_start;
    /**
     * c_pics is kept and handed out as the same array reference, so changing an element of the
     * getter's result changes this article too; it is null until set.
     */
    private String[] c_pics;
    private int c_status;
    private String c_title;
    private int c_type;
    private int commentCount;
    private int likesCount;
    private int c_uid;

    private String user_name;
    private String user_avatar;
    private String user_estate;

    /**
     * isJoin and isLike are stored as ints, and only the value 1 reads as true, so 0, 2 or -1 all
     * read as false.
     */
    private int isJoin;
    private int isLike;

    /**
     * joinerList stays null until setJoinerList is called, and the getter returns the list itself
     * rather than a copy.
     */
    private List<Joiner> joinerList;

    public String getC_address() {
        return c_address;
    }

    public String getC_content() {
        return c_content;
    }

    public String getC_cover() {
        return c_cover;
    }

    public long getC_createtime() {
        return c_createtime;
    }

    public long getC_deadline() {
        return c_deadline;
    }

    public String getC_desc() {
        return c_desc;
    }

    public int getC_id() {
        return c_id;
    }

    public long getC_join_time_end() {
        return c_join_time_end;
    }

    public long getC_join_time_start() {
        return c_join_time_start;
    }

    public String[] getC_pics() {
        return c_pics;
    }

    public int getC_status() {
        return c_status;
    }

    public String getC_title() {
        return c_title;
    }

    public int getC_type() {
        return c_type;
    }

    public int getC_uid() {
        return c_uid;
    }

    public long getC_updatetime() {
        return c_updatetime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<Joiner> getJoinerList() {
        return joinerList;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_estate() {
        return user_estate;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * Compares the stored int to 1: after setIsJoin(1) this returns true, and after setIsJoin(2)
     * it returns false.
     */
    public boolean isJoin() {
        return isJoin == 1;
    }

    /**
     * Follows the same rule as isJoin(): true only for a stored 1.
     */
    public boolean isLike() {
        return isLike == 1;
    }

    public void setC_address(String c_address) {
        this.c_address = c_address;
    }

    public void setC_content(String c_content) {
        this.c_content = c_content;
    }

    public void setC_cover(String c_cover) {
        this.c_cover = c_cover;
    }

    public void setC_createtime(long c_createtime) {
        this.c_createtime = c_createtime;
    }

    public void setC_deadline(long c_deadline) {
        this.c_deadline = c_deadline;
    }

    public void setC_desc(String c_desc) {
        this.c_desc = c_desc;
    }

    public void setC_id(int c_id) {
        this.c_id = c_id;
    }

    public void setC_join_time_end(long c_join_time_end) {
        this.c_join_time_end = c_join_time_end;
    }

    public void setC_join_time_start(long c_join_time_start) {
        this.c_join_time_start = c_join_time_start;
    }

    public void setC_pics(String[] c_pics) {
        this.c_pics = c_pics;
    }

    public void setC_status(int c_status) {
        this.c_status = c_status;
    }

    public void setC_title(String c_title) {
        this.c_title = c_title;
    }

    public void setC_type(int c_type) {
        this.c_type = c_type;
    }

    public void setC_uid(int c_uid) {
        this.c_uid = c_uid;
    }

    public void setC_updatetime(long c_updatetime) {
        this.c_updatetime = c_updatetime;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Takes the raw int, so isJoin() reports true only if the caller passed exactly 1.
     */
    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setJoinerList(List<Joiner> joinerList) {
        this.joinerList = joinerList;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setUser_estate(String user_estate) {
        this.user_estate = user_estate;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
