/*
 * Gson model for one announcement response: data.single carries the id, title, date and content,
 * all as strings.
 */
package com.calrozo.bean;

public class AnnouncementBean {

    /**
     * data or single is null when the JSON lacks it, so c_content must be reached through null
     * checks.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private SingleBean single;

        public SingleBean getSingle() {
            return single;
        }

        public static class SingleBean {

            private String c_id;
            private String c_title;
            /**
             * The date stays a raw string and is not parsed.
             */
            private String c_date;
            private String c_content;

            public String getC_id() {
                return c_id;
            }

            public String getC_title() {
                return c_title;
            }

            public String getC_date() {
                return c_date;
            }

            public String getC_content() {
                return c_content;
            }
        }
    }
}
