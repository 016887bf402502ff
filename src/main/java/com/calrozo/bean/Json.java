/*
 * Row of the xUtils "json" table that keeps a content string together with a name and a page
 * index, keyed by an integer id.
 */
package com.calrozo.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "json")
public class Json implements Serializable {
    /**
     * autoGen is true, so the database assigns the id on insert and callers need not set it first.
     */
    @Column(name = "id",isId = true,autoGen = true)
    private int id;
    @Column(name = "json_name")
    private String jsonName;
    /**
     * Nothing here makes json_name unique, so several rows can share a name and differ only by
     * page index.
     */
    @Column(name = "page_index")
    private int pageIndex;
    @Column(name = "content")
    private String content;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getJsonName() {
        return jsonName;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJsonName(String jsonName) {
        this.jsonName = jsonName;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
