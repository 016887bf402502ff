/*
 * Gson model holding data.score as a string, so it needs parsing before any arithmetic.
 */
package com.calrozo.bean;

public class MyScoreBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String score;

        public String getScore() {
            return score;
        }
    }
}
