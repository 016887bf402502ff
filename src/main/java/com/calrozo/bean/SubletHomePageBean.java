/*
 * Mirrors a JSON document for Gson as nested objects: the outer object carries code, msg, url and
 * a data section, and data holds a table of article type names plus a list of entries. Gson fills
 * fields by name, using @SerializedName where a JSON key is not a legal Java identifier, and
 * leaves absent keys at null, 0 or false. Every level implements Serializable without a declared
 * serialVersionUID.
 */
package com.calrozo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level object; Gson assigns code, msg, data and url by matching each JSON key to the field of
 * the same name, and ignores any other keys.
 */
public class SubletHomePageBean implements Serializable{

    /**
     * code is a primitive int, so a missing code key leaves 0, which cannot be told apart from a
     * sent 0.
     */
    private int code;
    private String msg;
    /**
     * data stays null when the key is absent or JSON null, so check getData() for null before
     * reading deeper.
     */
    private DataBean data;
    private String url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Holds the data section: one article_type object and the lists array, with field names
     * matching the JSON keys, underscore included.
     */
    public static class DataBean implements Serializable{

        private ArticleTypeBean article_type;
        /**
         * lists is null, not empty, when the JSON has no lists key; Gson builds each element as a
         * ListsBean.
         */
        private List<ListsBean> lists;

        public ArticleTypeBean getArticle_type() {
            return article_type;
        }

        public void setArticle_type(ArticleTypeBean article_type) {
            this.article_type = article_type;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }

        /**
         * Article type names keyed by numeric type code.
         */
        public static class ArticleTypeBean implements Serializable{
            @SerializedName("0")
            private String code0;
            @SerializedName("1")
            private String code1;
            @SerializedName("2")
            private String code2;
            @SerializedName("3")
            private String code3;
            @SerializedName("11")
            private String code11;
            @SerializedName("12")
            private String code12;
            @SerializedName("13")
            private String code13;

            /**
             * Returns the name sent under key 0, or null if that key was missing.
             */
            public String getCode0() {
                return code0;
            }

            public void setCode0(String code0) {
                this.code0 = code0;
            }

            public String getCode1() {
                return code1;
            }

            public void setCode1(String code1) {
                this.code1 = code1;
            }

            public String getCode2() {
                return code2;
            }

            public void setCode2(String code2) {
                this.code2 = code2;
            }

            public String getCode3() {
                return code3;
            }

            public void setCode3(String code3) {
                this.code3 = code3;
            }

            public String getCode11() {
                return code11;
            }

            public void setCode11(String code11) {
                this.code11 = code11;
            }

            public String getCode12() {
                return code12;
            }

            public void setCode12(String code12) {
                this.code12 = code12;
            }

            public String getCode13() {
                return code13;
            }

            public void setCode13(String code13) {
                this.code13 = code13;
            }
        }

        /**
         * One entry of the lists array. Most fields are String even where values look numeric,
         * such as c_id or c_house_id; Gson's string adapter also accepts a JSON number and stores
         * its text, so 42 arrives as "42".
         */
        public static class ListsBean implements Serializable{

            /**
             * c_id, c_house_id and c_uid are strings; compare them with equals and parse them
             * before any arithmetic.
             */
            private String c_id;
            private String c_house_id;
            private String c_uid;
            private String c_type;
            private String c_topic;
            private String c_cover;
            private String c_title;
            private String c_desc;
            private String c_status;
            private String c_comment;
            private String c_top;
            private String c_join_time_start;
            private String c_join_time_end;
            private String c_deadline;
            private String c_phone;
            private String c_address;
            private String c_score;
            /**
             * c_pics is a single String; nothing here splits it into separate pictures.
             */
            private String c_pics;
            /**
             * c_createtime is the only long field in this class; a missing key leaves 0.
             */
            private long c_createtime;
            private String user_name;
            private String user_estate;
            private String user_avatar;
            /**
             * likesCount, isLike, commentCount and joinCount are ints defaulting to 0; isLike
             * keeps the raw int and, unlike Rank, has no boolean accessor.
             */
            private int likesCount;
            private int isLike;
            private int commentCount;
            /**
             * isFinish and finish are two separate fields filled from two separate JSON keys of
             * those names; a document that sends only one leaves the other false.
             */
            private boolean isFinish;
            private int joinCount;
            /**
             * type is declared Object, so Gson picks the Java type from the JSON value: a string
             * gives String, any number gives Double (3 becomes 3.0), an object gives a map and an
             * array gives a list. Callers must check the runtime type before casting.
             */
            private Object type;
            private String url;
            private boolean finish;
            /**
             * joinList is List<?>, so Gson builds its elements as untyped values (maps for JSON
             * objects) rather than beans, and callers read them by key.
             */
            private List<?> joinList;

            public String getC_id() {
                return c_id;
            }

            public void setC_id(String c_id) {
                this.c_id = c_id;
            }

            public String getC_house_id() {
                return c_house_id;
            }

            public void setC_house_id(String c_house_id) {
                this.c_house_id = c_house_id;
            }

            public String getC_uid() {
                return c_uid;
            }

            public void setC_uid(String c_uid) {
                this.c_uid = c_uid;
            }

            public String getC_type() {
                return c_type;
            }

            public void setC_type(String c_type) {
                this.c_type = c_type;
            }

            public String getC_topic() {
                return c_topic;
            }

            public void setC_topic(String c_topic) {
                this.c_topic = c_topic;
            }

            public String getC_cover() {
                return c_cover;
            }

            public void setC_cover(String c_cover) {
                this.c_cover = c_cover;
            }

            public String getC_title() {
                return c_title;
            }

            public void setC_title(String c_title) {
                this.c_title = c_title;
            }

            public String getC_desc() {
                return c_desc;
            }

            public void setC_desc(String c_desc) {
                this.c_desc = c_desc;
            }

            public String getC_status() {
                return c_status;
            }

            public void setC_status(String c_status) {
                this.c_status = c_status;
            }

            public String getC_comment() {
                return c_comment;
            }

            public void setC_comment(String c_comment) {
                this.c_comment = c_comment;
            }

            public String getC_top() {
                return c_top;
            }

            public void setC_top(String c_top) {
                this.c_top = c_top;
            }

            public String getC_join_time_start() {
                return c_join_time_start;
            }

            public void setC_join_time_start(String c_join_time_start) {
                this.c_join_time_start = c_join_time_start;
            }

            public String getC_join_time_end() {
                return c_join_time_end;
            }

            public void setC_join_time_end(String c_join_time_end) {
                this.c_join_time_end = c_join_time_end;
            }

            public String getC_deadline() {
                return c_deadline;
            }

            public void setC_deadline(String c_deadline) {
                this.c_deadline = c_deadline;
            }

            public String getC_phone() {
                return c_phone;
            }

            public void setC_phone(String c_phone) {
                this.c_phone = c_phone;
            }

            public String getC_address() {
                return c_address;
            }

            public void setC_address(String c_address) {
                this.c_address = c_address;
            }

            public String getC_score() {
                return c_score;
            }

            public void setC_score(String c_score) {
                this.c_score = c_score;
            }

            public String getC_pics() {
                return c_pics;
            }

            public void setC_pics(String c_pics) {
                this.c_pics = c_pics;
            }

            public long getC_createtime() {
                return c_createtime;
            }

            public void setC_createtime(long c_createtime) {
                this.c_createtime = c_createtime;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_estate() {
                return user_estate;
            }

            public void setUser_estate(String user_estate) {
                this.user_estate = user_estate;
            }

            public String getUser_avatar() {
                return user_avatar;
            }

            public void setUser_avatar(String user_avatar) {
                this.user_avatar = user_avatar;
            }

            public int getLikesCount() {
                return likesCount;
            }

            public void setLikesCount(int likesCount) {
                this.likesCount = likesCount;
            }

            public int getIsLike() {
                return isLike;
            }

            public void setIsLike(int isLike) {
                this.isLike = isLike;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }

            /**
             * Reads the isFinish field; the accessor pair is isIsFinish and setIsFinish because
             * the field name itself begins with is.
             */
            public boolean isIsFinish() {
                return isFinish;
            }

            public void setIsFinish(boolean isFinish) {
                this.isFinish = isFinish;
            }

            public int getJoinCount() {
                return joinCount;
            }

            public void setJoinCount(int joinCount) {
                this.joinCount = joinCount;
            }

            /**
             * Returns whatever Gson or setType stored, unconverted; after parsing, a numeric type
             * is a Double, so compare with 1.0 or cast to Number and use intValue.
             */
            public Object getType() {
                return type;
            }

            public void setType(Object type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * Reads the finish field, not isFinish; the two booleans are independent, so setting
             * one never changes what the other's accessor returns.
             */
            public boolean isFinish() {
                return finish;
            }

            public void setFinish(boolean finish) {
                this.finish = finish;
            }

            public List<?> getJoinList() {
                return joinList;
            }

            public void setJoinList(List<?> joinList) {
                this.joinList = joinList;
            }
        }
    }
}
