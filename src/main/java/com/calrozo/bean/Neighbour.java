/*
 * Holds one profile-style record with title, description, cover, estate, ordering flags and a
 * favorite string, and is Serializable. The only derived value is getFavoriteList, which splits
 * the favorite string on commas. Every other member only stores what it is given.
 */
package com.calrozo.bean;

import java.io.Serializable;

public class Neighbour implements Serializable {

    private int id;
    private String title;
    private String description;
    private String cover;
    private String estate;
    /**
     * sort and is_top are plain ints; this class does no ordering with them.
     */
    private int sort;
    private int is_top;
    /**
     * A single comma-separated string; getFavoriteList gives it back as separate parts.
     */
    private String favorite;
    private int user_id;
    private String job;
    private String url;

    public String getEstate() {
        return estate;
    }

    public void setEstate(String estate) {
        this.estate = estate;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getFavorite() {
        return favorite;
    }

    /**
     * Uses String.split, so a null favorite throws NullPointerException. An empty string gives one
     * empty element. Trailing empty parts are dropped and spaces are kept. For example, "a, b,"
     * gives ["a", " b"].
     */
    public String[] getFavoriteList() {
        return favorite.split(",");
    }

    public int getId() {
        return id;
    }

    public int getIs_top() {
        return is_top;
    }

    public String getJob() {
        return job;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
