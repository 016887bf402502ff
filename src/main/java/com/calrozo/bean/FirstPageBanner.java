/*
 * Gson model for banners: data.banners lists items, each with an image, a target URL and a title
 * string.
 */
package com.calrozo.bean;

import java.util.List;

public class FirstPageBanner {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when the JSON omits banners; an empty array gives an empty list instead.
         */
        private List<BannersBean> banners;

        public List<BannersBean> getBanners() {
            return banners;
        }

        public static class BannersBean {

            private String c_img;
            private String c_url;
            private String c_title;

            public String getC_img() {
                return c_img;
            }

            public String getC_url() {
                return c_url;
            }

            public String getC_title() {
                return c_title;
            }
        }
    }
}
