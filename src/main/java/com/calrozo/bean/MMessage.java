/*
 * Holds one message record with content, link, image, type and time fields, and is Serializable.
 * Identity rests only on id: equals and hashCode both use it, so copies with the same id count as
 * one message in hash-based collections and in List.contains or remove. The type is set from a
 * name string but read back as an int code, through the mapping in setType.
 */
package com.calrozo.bean;

import java.io.Serializable;

public class MMessage implements Serializable {

    private String avatar;
    private String comm_content;
    private String content;
    private int atype;
    private String join_content;
    private String url;
    private String news_img;
    private int article_type;
    private long update_time;
    private int id;
    private int aid;
    private String news_desc;
    private String title;
    private int user_id;
    private int status;
    /**
     * Written only by setType(String), which has no int counterpart, so this always holds one of
     * 0, 1, 2, 3 or 4.
     */
    private int type;
    private long create_time;
    private String name;
    private int push;

    /**
     * Two messages are equal when their ids match, whatever their other fields hold, so a
     * re-fetched copy replaces or finds the old one in a collection.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof MMessage && ((MMessage) obj).getId() == this.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public int getPush() {
        return push;
    }

    public void setPush(int push) {
        this.push = push;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getComm_content() {
        return comm_content;
    }

    public String getContent() {
        return content;
    }

    public int getAtype() {
        return atype;
    }

    public String getJoin_content() {
        return join_content;
    }

    public String getUrl() {
        return url;
    }

    public String getNews_img() {
        return news_img;
    }

    public int getArticle_type() {
        return article_type;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public int getId() {
        return id;
    }

    public int getAid() {
        return aid;
    }

    public String getNews_desc() {
        return news_desc;
    }

    public String getTitle() {
        return title;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getName() {
        return name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComm_content(String comm_content) {
        this.comm_content = comm_content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAtype(int atype) {
        this.atype = atype;
    }

    public void setJoin_content(String join_content) {
        this.join_content = join_content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNews_img(String news_img) {
        this.news_img = news_img;
    }

    public void setArticle_type(int article_type) {
        this.article_type = article_type;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setNews_desc(String news_desc) {
        this.news_desc = news_desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // Maps the message type name to its numeric code; unknown names and "system" give 0.
    public void setType(String type) {
        // Matching is case-sensitive, so "Like" falls to the default and gives 0. A null name
        // throws NullPointerException, because a switch on a String needs a non-null value. For
        // example, setType("join") makes getType() return 3.
        switch (type) {
            case "like":
                this.type = 2;
                break;
            case "comment":
                this.type = 1;
                break;
            case "join":
                this.type = 3;
                break;
            case "help":
                this.type = 4;
                break;
            default:
                this.type = 0;
                break;
        }

    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setName(String name) {
        this.name = name;
    }
}
