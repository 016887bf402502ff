/*
 * Holds one row of the xUtils "moment" table, plus three fields that are not columns and so are
 * never stored: momentType, joinerList and topicList. The kind of moment has two forms.
 * momentIntType is a stored column, and momentType is an in-memory enum. setMomentType(int) fills
 * both, while setMomentType(MomentType) fills only the enum. Joiner rows are linked by their mid
 * column to c_id; setJoinerListsFromDb loads them. equals and hashCode rest only on c_id.
 */
package com.calrozo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "moment")
public class Moment implements Serializable {
    /**
     * autoGen is false, so c_id comes from the data and must be set before saving and before
     * setJoinerListsFromDb is used.
     */
    @Column(name = "c_id", isId = true, autoGen = false)
    private int c_id;
    @Column(name = "c_uid")
    private int c_uid;
    @Column(name = "c_createtime")
    private long c_createtime;
    @Column(name = "c_desc")
    private String c_desc;
    @Column(name = "c_title")
    private String c_title;
    @Column(name = "c_address")
    private String c_address;
    @Column(name = "c_cover")
    private String c_cover;
    @Column(name = "c_deadline")
    private long c_deadline;
    @Column(name = "c_join_time_start")
    private long c_join_time_start;
    @Column(name = "c_join_time_end")
    private long c_join_time_end;
    @Column(name = "c_score")
    private int c_score;
    @Column(name = "c_comment")
    private String c_comment;
    @Column(name = "c_status")
    private int c_status;
    @Column(name = "c_pics")
    private String c_pics;
    @Column(name = "url")
    private String url;
    @Column(name = "type")
    private String type;
    @Column(name = "code")
    private int code;
    @Column(name = "isJoin")
    private int isJoin;
    @Column(name = "isFinished")
    private int isFinished;
    @Column(name = "user_name")
    private String user_name;
    @Column(name = "commentCount")
    private int commentCount;
    @Column(name = "likesCount")
    private int likesCount;
    @Column(name = "isLike")
    private int isLike;
    @Column(name = "joinCount")
    private int joinCount;
    @Column(name = "user_estate")
    private String user_estate;
    @Column(name = "user_avatar")
    private String user_avatar;
    @Column(name = "is_first")
    private int is_first;
    /**
     * Stored form of the kind. It is one of 0, 1, 11, 12 or 13 when it is written through
     * setMomentType(int), because codes 1 and 2 both store 1.
     */
    @Column(name = "momentIntType")
    private int momentIntType;
    private MomentType momentType;
    /**
     * Starts empty rather than null, but setJoinerList can replace it with any list, including
     * null.
     */
    private List<Joiner> joinerList = new ArrayList<>();
    private String topicList;

    /**
     * Moments are equal when c_id matches, whatever their other fields hold, so a refreshed copy
     * finds or replaces the old one in a collection.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof Moment && ((Moment) obj).getC_id() == this.c_id;
    }

    @Override
    public int hashCode() {
        // Returns c_id itself, which keeps it consistent with equals.
        return c_id;
    }

    public String getC_address() {
        return c_address;
    }

    public String getC_comment() {
        return c_comment;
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

    public String getC_pics() {
        return c_pics;
    }

    public int getC_score() {
        return c_score;
    }

    public int getC_status() {
        return c_status;
    }

    public String getC_title() {
        return c_title;
    }

    public int getC_uid() {
        return c_uid;
    }

    public int getCode() {
        return code;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getIs_first() {
        return is_first;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public List<Joiner> getJoinerList() {
        return joinerList;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public int getMomentIntType() {
        return momentIntType;
    }

    public MomentType getMomentType() {
        return momentType;
    }

    public String getTopicList() {
        return topicList;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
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
     * True only when isFinished is exactly 1; 0 and any other value count as not ended.
     */
    public boolean isEnd() {
        return isFinished == 1;
    }

    /**
     * Returns the raw int despite the is- prefix; use isEnd for the boolean test.
     */
    public int isFinished() {
        return isFinished;
    }

    /**
     * Boolean view of isLike, true only for 1; getIsLike returns the raw int.
     */
    public boolean isLike() {
        return isLike == 1;
    }

    public void setC_address(String c_address) {
        this.c_address = c_address;
    }

    public void setC_comment(String c_comment) {
        this.c_comment = c_comment;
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

    public void setC_pics(String c_pics) {
        this.c_pics = c_pics;
    }

    public void setC_score(int c_score) {
        this.c_score = c_score;
    }

    public void setC_status(int c_status) {
        this.c_status = c_status;
    }

    public void setC_title(String c_title) {
        this.c_title = c_title;
    }

    public void setC_uid(int c_uid) {
        this.c_uid = c_uid;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Writes the isFinished column that isEnd and isFinished() read.
     */
    public void setFinished(int finished) {
        isFinished = finished;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setIs_first(int is_first) {
        this.is_first = is_first;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    /**
     * Replaces the list reference outright; nothing is merged with the previous list.
     */
    public void setJoinerList(List<Joiner> mJoinerList) {
        this.joinerList = mJoinerList;
    }

    /**
     * Selects every Joiner row whose mid equals this moment's c_id and replaces joinerList with
     * the result. c_id must already be set, or the query matches mid 0. Database failures come out
     * as DbException and leave the old list in place.
     */
    public void setJoinerListsFromDb(DbManager mDbManager) throws DbException {
        this.joinerList = mDbManager.selector(Joiner.class).where("mid","=",c_id).findAll();
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    /**
     * Maps the code onto both forms. For example, 2 gives Official and stores 1, while 12 gives
     * Share and stores 12. A code with no case, such as 5, still sets the enum to Other but leaves
     * momentIntType as it was. Only case 0 writes 0.
     */
    public void setMomentType(int momentType) {
        MomentType type = MomentType.Other;
        switch (momentType) {
            case 0:
                type = MomentType.Other;
                this.momentIntType = 0;
                break;
            case 1:
            case 2:
                this.momentIntType = 1;
                type = MomentType.Official;
                break;
            case 11:
                this.momentIntType = 11;
                type = MomentType.Play;
                break;
            case 12:
                this.momentIntType = 12;
                type = MomentType.Share;
                break;
            case 13:
                this.momentIntType = 13;
                type = MomentType.Help;
                break;
        }
        this.momentType = type;
    }

    /**
     * Sets only the enum, so momentIntType, the stored form, keeps its old value and the two can
     * disagree after this call.
     */
    public void setMomentType(MomentType momentType) {
        this.momentType = momentType;
    }

    public void setTopicList(String topicList) {
        this.topicList = topicList;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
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

    /**
     * The order of the constants does not follow the integer codes; the mapping lives only in
     * setMomentType(int).
     */
    public enum MomentType {
        Official, Play, Help, Share, Other
    }
}
