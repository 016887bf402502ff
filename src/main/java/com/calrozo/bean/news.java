/*
 * Maps a news item to the xUtils table "news", with newsId as the id column "news_id" and title
 * and content as plain columns. It implements Serializable, so instances can go through standard
 * Java serialization.
 */
package com.calrozo.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "news")
public class news implements Serializable{

    /**
     * A long id that stays 0 until set.
     */
    @Column(isId = true, name = "news_id")
    private long newsId;

    @Column(name = "title")
    private String title;

    @Column(name = "content")
    private String content;


    public String getContent() {
        return content;
    }

    public long getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
