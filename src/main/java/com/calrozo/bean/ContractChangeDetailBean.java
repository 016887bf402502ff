/*
 * Gson model for a contract change detail. It holds the old and new address, a state and a date,
 * and a list of named cost groups, each with a total num and itemised lists of name, desc and num.
 */
package com.calrozo.bean;

import java.util.List;

public class ContractChangeDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String address;
        private String new_address;
        /**
         * state stays the raw server string and is not mapped to any constant here.
         */
        private String state;
        private String date;
        /**
         * Null when absent, so a missing group list is told apart from an empty one only by this
         * null.
         */
        private List<ListBean> list;

        public String getAddress() {
            return address;
        }

        public String getNew_address() {
            return new_address;
        }

        public String getState() {
            return state;
        }

        public String getDate() {
            return date;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * num and the nested nums are amounts in cents.
         */
        public static class ListBean {

            private String name;
            /**
             * An int, so a value of 12345 cents means 123.45 and has to be divided by 100 for
             * display.
             */
            private int num;
            private List<ListsBean> lists;

            public String getName() {
                return name;
            }

            public int getNum() {
                return num;
            }

            public List<ListsBean> getLists() {
                return lists;
            }

            public static class ListsBean {

                private String name;
                private String desc;
                private int num;

                public String getName() {
                    return name;
                }

                public String getDesc() {
                    return desc;
                }

                public int getNum() {
                    return num;
                }
            }
        }
    }
}
