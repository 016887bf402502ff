/*
 * Gson model whose data is an array of move-in or move-out check entries. Each holds contract and
 * check ids, an address, an order date, a type, a check status and an is_online int.
 */
package com.calrozo.bean;

import java.util.List;

public class LiveOrSurrenderBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String contract_id;
        private String check_id;
        private String address;
        private String order_date;
        /**
         * "1" move-in, "2" move-out.
         */
        private String type;
        /**
         * type and check_status are strings, so compare them with equals, as in
         * "1".equals(getType()); is_online is an int.
         */
        private String check_status;
        private int is_online;

        public String getContract_id() {
            return contract_id;
        }

        public String getCheck_id() {
            return check_id;
        }

        public String getAddress() {
            return address;
        }

        public String getOrder_date() {
            return order_date;
        }

        public String getType() {
            return type;
        }

        public String getCheck_status() {
            return check_status;
        }

        public int getIs_online() {
            return is_online;
        }
    }
}
