/*
 * Gson model for one contact card. data holds c_name, c_phone, c_des, c_wechat and c_pic, plus
 * separate service_phone and estate_phone values, all strings.
 */
package com.calrozo.bean;

public class ManagerInfoBean {

    /**
     * data is null if missing, and each string field is null when its key is absent, so check
     * before showing or dialling.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String c_name;
        private String c_phone;
        private String c_des;
        private String c_wechat;
        private String service_phone;
        private String estate_phone;
        private String c_pic;

        public String getC_name() {
            return c_name;
        }

        public String getC_phone() {
            return c_phone;
        }

        public String getC_des() {
            return c_des;
        }

        public String getC_wechat() {
            return c_wechat;
        }

        public String getService_phone() {
            return service_phone;
        }

        public String getEstate_phone() {
            return estate_phone;
        }

        public String getC_pic() {
            return c_pic;
        }
    }
}
