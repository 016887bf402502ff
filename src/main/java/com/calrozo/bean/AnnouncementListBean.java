/*
 * Gson model for an announcement list response. data.list holds entries with c_title, c_date,
 * c_content and c_desc strings; unlike the single announcement model, it carries no id.
 */
package com.calrozo.bean;

import java.util.List;

public class AnnouncementListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when the JSON has no list, which is told apart from an empty list only by this
         * null.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String c_title;
            private String c_date;
            private String c_content;
            private String c_desc;

            public String getC_title() {
                return c_title;
            }

            public String getC_date() {
                return c_date;
            }

            public String getC_content() {
                return c_content;
            }

            public String getC_desc() {
                return c_desc;
            }
        }
    }
}
