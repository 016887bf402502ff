/*
 * Gson model whose data is a top-level array of past contracts, each with id, address,
 * house_price, end_date and an int c_change_type.
 */
package com.calrozo.bean;

import java.util.List;

public class HistoryContractBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String address;
        /**
         * Price and end date stay strings as sent.
         */
        private String house_price;
        private String end_date;
        /**
         * No constants for the values of c_change_type are declared here.
         */
        private int c_change_type;

        public String getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public String getHouse_price() {
            return house_price;
        }

        public String getEnd_date() {
            return end_date;
        }

        public int getC_change_type() {
            return c_change_type;
        }
    }
}
