/*
 * Gson model whose data is an array of entries, each with an id, name and phone string.
 */
package com.calrozo.bean;

import java.io.Serializable;
import java.util.List;

public class LiveTogetherBean {

    private List<DataBean> data;

    /**
     * Null when the JSON has no data array.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable because an item is passed to CompanyInfoActivity as an extra.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String name;
        private String phone;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
