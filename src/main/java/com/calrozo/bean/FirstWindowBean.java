/*
 * Holds a response with a code, a message, a URL and a two-level data block, where the outer
 * DataBeanX pairs an alert string with an inner DataBean that holds one item's fields. Reaching
 * any item field means calling getData, then getData again on DataBeanX, and either step can
 * return null. Every class here only stores and returns values; nothing is parsed or checked.
 */
package com.calrozo.bean;

public class FirstWindowBean {

    private int code;
    private String msg;
    private String url;
    /**
     * A nested class may not share its simple name with an enclosing class, so the outer data
     * block and the inner DataBean need different names.
     */
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public DataBeanX getData() {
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

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        /**
         * Stored as any string; no method here maps it to a choice, and it is kept apart from the
         * inner c_alert_type.
         */
        private String alert;
        private DataBean data;

        public String getAlert() {
            return alert;
        }

        public DataBean getData() {
            return data;
        }

        public void setAlert(String alert) {
            this.alert = alert;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {

            private String c_id;
            private String c_title;
            private String c_type;
            private String c_cover;
            private String c_url;
            private String c_sort;
            private String c_status;
            private String c_createtime;
            /**
             * The only numeric field in the inner item; it is a long that defaults to 0, while
             * c_createtime and c_sort stay strings.
             */
            private long c_recycle;
            /**
             * Kept as a raw string, so comparing versions means parsing it outside this class.
             */
            private String c_version_no;
            private String c_alert_type;

            public String getC_id() {
                return c_id;
            }

            public String getC_title() {
                return c_title;
            }

            public String getC_type() {
                return c_type;
            }

            public String getC_cover() {
                return c_cover;
            }

            public String getC_url() {
                return c_url;
            }

            public String getC_sort() {
                return c_sort;
            }

            public String getC_status() {
                return c_status;
            }

            public String getC_createtime() {
                return c_createtime;
            }

            public long getC_recycle() {
                return c_recycle;
            }

            public String getC_version_no() {
                return c_version_no;
            }

            public String getC_alert_type() {
                return c_alert_type;
            }

            public void setC_id(String c_id) {
                this.c_id = c_id;
            }

            public void setC_title(String c_title) {
                this.c_title = c_title;
            }

            public void setC_type(String c_type) {
                this.c_type = c_type;
            }

            public void setC_cover(String c_cover) {
                this.c_cover = c_cover;
            }

            public void setC_url(String c_url) {
                this.c_url = c_url;
            }

            public void setC_sort(String c_sort) {
                this.c_sort = c_sort;
            }

            public void setC_status(String c_status) {
                this.c_status = c_status;
            }

            public void setC_createtime(String c_createtime) {
                this.c_createtime = c_createtime;
            }

            public void setC_recycle(long c_recycle) {
                this.c_recycle = c_recycle;
            }

            public void setC_version_no(String c_version_no) {
                this.c_version_no = c_version_no;
            }

            public void setC_alert_type(String c_alert_type) {
                this.c_alert_type = c_alert_type;
            }
        }
    }
}
