/*
 * ResultMode envelope carrying a list of Comment entries; the list is null when absent.
 */
package com.calrozo.bean;

import java.util.List;

public class CommentMode extends ResultMode {

    private List<Comment> commentList;

    public List<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }
}
