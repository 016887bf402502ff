/*
 * Extends ResultMode with a single Moment named article and two Comment lists, commentList and
 * joinMessageList, each reached through a plain getter and setter with no copying or null
 * handling.
 */
package com.calrozo.bean;

import java.util.List;

public class ArticleMode extends ResultMode {

    private Moment article;
    private List<Comment> commentList;
    private List<Comment> joinMessageList;

    public Moment getArticle() {
        return article;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public List<Comment> getJoinMessageList() {
        return joinMessageList;
    }

    public void setArticle(Moment article) {
        this.article = article;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    public void setJoinMessageList(List<Comment> joinMessageList) {
        this.joinMessageList = joinMessageList;
    }
}
