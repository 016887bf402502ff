/*
 * Gson model holding a single message in data.msg; it is null when absent.
 */
package com.calrozo.bean;

public class PostMomentHintBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
