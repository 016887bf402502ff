package com.calrozo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * code 1: the signing info is complete, 2: it must be completed first.
 */
public class MyContractBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable because an item is passed to RenewalActivity as an extra.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String address;
        private String house_price;
        private String end_date;
        /**
         * "0" waiting to pay, "2" in effect, "3" waiting to take effect.
         */
        private String status;
        /**
         * 0 unsigned, 1 signed.
         */
        private int sign;
        private String pay_url;
        private String identity;
        private String user_name;
        private int c_change_type;
        /**
         * Per action: -1 blocked, 0 can apply, 1 view the detail.
         */
        private int tag1;
        private int tag2;
        private int tag3;
        private int tag4;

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

        public String getStatus() {
            return status;
        }

        public int getSign() {
            return sign;
        }

        public String getPay_url() {
            return pay_url;
        }

        public String getIdentity() {
            return identity;
        }

        public String getUser_name() {
            return user_name;
        }

        public int getC_change_type() {
            return c_change_type;
        }

        public int getTag1() {
            return tag1;
        }

        public int getTag2() {
            return tag2;
        }

        public int getTag3() {
            return tag3;
        }

        public int getTag4() {
            return tag4;
        }
    }
}
