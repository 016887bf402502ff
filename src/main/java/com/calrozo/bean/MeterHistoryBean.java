/*
 * Gson model whose data is an array of past readings, each with a picture, count and date string.
 */
package com.calrozo.bean;

import java.util.List;

public class MeterHistoryBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String picture;
        /**
         * count is text as sent, not a number.
         */
        private String count;
        private String date;

        public String getPicture() {
            return picture;
        }

        public String getCount() {
            return count;
        }

        public String getDate() {
            return date;
        }
    }
}
