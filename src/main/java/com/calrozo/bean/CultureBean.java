/*
 * Gson model for a list response whose data.list holds items with c_url, c_img, c_title and
 * c_createtime strings.
 */
package com.calrozo.bean;

import java.io.Serializable;
import java.util.List;

public class CultureBean {

    /**
     * The outer CultureBean and DataBean are not Serializable; only the ListBean items are, so
     * pass the list rather than the wrapper.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Serializable because the list is passed to OperationActivity as an extra.
         */
        public static class ListBean implements Serializable {

            private String c_url;
            private String c_img;
            private String c_title;
            /**
             * c_createtime is kept as the string sent and is not parsed.
             */
            private String c_createtime;

            public String getC_url() {
                return c_url;
            }

            public String getC_img() {
                return c_img;
            }

            public String getC_title() {
                return c_title;
            }

            public String getC_createtime() {
                return c_createtime;
            }
        }
    }
}
