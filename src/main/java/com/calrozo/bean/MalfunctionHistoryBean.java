/*
 * Wraps a list response: code, msg and url at the top and a list of DataBean records under data.
 * Each record's fields are Strings except c_comment, which is an int. Times and pictures are
 * therefore kept as raw text for callers to parse. Nothing beyond plain storage happens here.
 */
package com.calrozo.bean;

import java.util.List;

public class MalfunctionHistoryBean {
    private int code;
    private String msg;
    private String url;
    /**
     * Null until setData is called, so callers iterating over it must check for null first.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record in the list; c_id is a String here, while the other beans in this package use int
     * ids.
     */
    public static class DataBean {
        private String c_id;
        private String c_deal_way;
        private String c_status;
        private String c_area;
        /**
         * Kept as a String, unlike the long c_createtime in Manager and Moment, so it cannot be
         * compared as a number without parsing.
         */
        private String c_createtime;
        private String c_picture;
        private String c_message;
        private String service_phone;
        /**
         * The only int field in the record; a missing value reads as 0.
         */
        private int c_comment;

        public String getC_id() {
            return c_id;
        }

        public String getC_deal_way() {
            return c_deal_way;
        }

        public String getC_status() {
            return c_status;
        }

        public String getC_area() {
            return c_area;
        }

        public String getC_createtime() {
            return c_createtime;
        }

        public String getC_picture() {
            return c_picture;
        }

        public String getC_message() {
            return c_message;
        }

        public String getService_phone() {
            return service_phone;
        }

        public int getC_comment() {
            return c_comment;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

        public void setC_deal_way(String c_deal_way) {
            this.c_deal_way = c_deal_way;
        }

        public void setC_status(String c_status) {
            this.c_status = c_status;
        }

        public void setC_area(String c_area) {
            this.c_area = c_area;
        }

        public void setC_createtime(String c_createtime) {
            this.c_createtime = c_createtime;
        }

        public void setC_picture(String c_picture) {
            this.c_picture = c_picture;
        }

        public void setC_message(String c_message) {
            this.c_message = c_message;
        }

        public void setService_phone(String service_phone) {
            this.service_phone = service_phone;
        }

        public void setC_comment(int c_comment) {
            this.c_comment = c_comment;
        }
    }
}
