/*
 * Holds a response made of a status code, a message, a URL and a nested data block. The data block
 * carries five URL strings and three lists: banners, estates and companies. Each level is a plain
 * mutable holder. Setters store the value given and getters hand back that same reference, so
 * nothing is copied, validated or derived. Reading goes top down: getData, then a list getter,
 * then an item getter. Any step may yield null when that part was never set, and code stays 0
 * until setCode is called.
 */
package com.calrozo.bean;

import java.util.List;

public class CultureHomeBean {

    /**
     * Stays 0 unless set, and no method here gives any value a meaning, so callers decide which
     * codes count as success.
     */
    private int code;
    /**
     * msg and url are stored as given; no method reads, checks or combines them.
     */
    private String msg;
    private String url;
    /**
     * Null until setData is called, and every list and URL below is reached only through this
     * reference, so readers must check it first.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Keeps the caller's object itself, so later changes made to it through other references show
     * up here too.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be created without an outer CultureHomeBean instance; it
     * groups link strings with the three item lists.
     */
    public static class DataBean {

        /**
         * The five URL fields are stored as given; no method here joins them with an id or checks
         * their form.
         */
        private String estateListUrl;
        private String estateDetailUrl;
        private String newHouseUrl;
        private String companyListUrl;
        private String companyDetailUrl;
        /**
         * The three lists start as null, not as empty lists, so a reader that iterates them must
         * handle null as well as size zero.
         */
        private List<BannersBean> banners;
        private List<EstatesBean> estates;
        private List<CompanysBean> companys;

        public String getEstateListUrl() {
            return estateListUrl;
        }

        public String getEstateDetailUrl() {
            return estateDetailUrl;
        }

        public String getNewHouseUrl() {
            return newHouseUrl;
        }

        public String getCompanyListUrl() {
            return companyListUrl;
        }

        public String getCompanyDetailUrl() {
            return companyDetailUrl;
        }

        public List<BannersBean> getBanners() {
            return banners;
        }

        public List<EstatesBean> getEstates() {
            return estates;
        }

        public List<CompanysBean> getCompanys() {
            return companys;
        }

        public void setEstateListUrl(String estateListUrl) {
            this.estateListUrl = estateListUrl;
        }

        public void setEstateDetailUrl(String estateDetailUrl) {
            this.estateDetailUrl = estateDetailUrl;
        }

        public void setNewHouseUrl(String newHouseUrl) {
            this.newHouseUrl = newHouseUrl;
        }

        public void setCompanyListUrl(String companyListUrl) {
            this.companyListUrl = companyListUrl;
        }

        public void setCompanyDetailUrl(String companyDetailUrl) {
            this.companyDetailUrl = companyDetailUrl;
        }

        /**
         * Stores the list reference itself, so adding to or clearing that list elsewhere changes
         * what getBanners returns; the same holds for setEstates and setCompanys.
         */
        public void setBanners(List<BannersBean> banners) {
            this.banners = banners;
        }

        public void setEstates(List<EstatesBean> estates) {
            this.estates = estates;
        }

        public void setCompanys(List<CompanysBean> companys) {
            this.companys = companys;
        }

        /**
         * Every field is a String, including c_sort and c_status, so ordering or filtering on them
         * needs parsing by the caller; no method here sorts the list.
         */
        public static class BannersBean {

            private String c_id;
            private String c_title;
            private String c_url;
            private String c_img;
            private String c_type;
            private String c_sort;
            private String c_status;

            public String getC_id() {
                return c_id;
            }

            public String getC_title() {
                return c_title;
            }

            public String getC_url() {
                return c_url;
            }

            public String getC_img() {
                return c_img;
            }

            public String getC_type() {
                return c_type;
            }

            public String getC_sort() {
                return c_sort;
            }

            public String getC_status() {
                return c_status;
            }

            public void setC_id(String c_id) {
                this.c_id = c_id;
            }

            public void setC_title(String c_title) {
                this.c_title = c_title;
            }

            public void setC_url(String c_url) {
                this.c_url = c_url;
            }

            public void setC_img(String c_img) {
                this.c_img = c_img;
            }

            public void setC_type(String c_type) {
                this.c_type = c_type;
            }

            public void setC_sort(String c_sort) {
                this.c_sort = c_sort;
            }

            public void setC_status(String c_status) {
                this.c_status = c_status;
            }
        }

        /**
         * Uses the same field names as Estate in this package but holds them all as strings, where
         * Estate uses int for c_id, c_type, area and rent_num and a String array for c_pictures;
         * no conversion between the two is shown.
         */
        public static class EstatesBean {

            private String c_id;
            private String c_name;
            private String c_type;
            /**
             * c_map_path and area are strings here, so any numeric use of area needs parsing by
             * the caller.
             */
            private String c_map_path;
            private String area;
            /**
             * A single string here, while Estate holds the same name as an array; c_pictures and
             * pic are both kept, and neither is derived from the other.
             */
            private String c_pictures;
            private String pic;
            private String rent_num;

            public String getC_id() {
                return c_id;
            }

            public String getC_name() {
                return c_name;
            }

            public String getC_type() {
                return c_type;
            }

            public String getC_map_path() {
                return c_map_path;
            }

            public String getArea() {
                return area;
            }

            public String getC_pictures() {
                return c_pictures;
            }

            public String getPic() {
                return pic;
            }

            public String getRent_num() {
                return rent_num;
            }

            public void setC_id(String c_id) {
                this.c_id = c_id;
            }

            public void setC_name(String c_name) {
                this.c_name = c_name;
            }

            public void setC_type(String c_type) {
                this.c_type = c_type;
            }

            public void setC_map_path(String c_map_path) {
                this.c_map_path = c_map_path;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public void setC_pictures(String c_pictures) {
                this.c_pictures = c_pictures;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setRent_num(String rent_num) {
                this.rent_num = rent_num;
            }
        }

        /**
         * Mixes String fields with two Object fields, and its time fields are strings rather than
         * the long values that Goods uses.
         */
        public static class CompanysBean {

            private String c_id;
            private String c_name;
            private String c_desc;
            private String c_contact;
            /**
             * Typed Object, so whatever value is set is held unchanged; a caller must test its
             * runtime type before casting, and c_is_discount works the same way.
             */
            private Object c_range;
            private Object c_is_discount;
            private String c_picture;
            private String c_sort;
            private String c_status;
            /**
             * c_createtime and c_updatetime are plain strings that no method parses or compares.
             */
            private String c_createtime;
            private String c_updatetime;
            /**
             * Kept alongside c_picture as a separate value; the class never builds one from the
             * other.
             */
            private String c_picture_url;

            public String getC_id() {
                return c_id;
            }

            public String getC_name() {
                return c_name;
            }

            public String getC_desc() {
                return c_desc;
            }

            public String getC_contact() {
                return c_contact;
            }

            /**
             * Returns the held object as it is, possibly null; there is no typed accessor for it.
             */
            public Object getC_range() {
                return c_range;
            }

            public Object getC_is_discount() {
                return c_is_discount;
            }

            public String getC_picture() {
                return c_picture;
            }

            public String getC_sort() {
                return c_sort;
            }

            public String getC_status() {
                return c_status;
            }

            public String getC_createtime() {
                return c_createtime;
            }

            public String getC_updatetime() {
                return c_updatetime;
            }

            public String getC_picture_url() {
                return c_picture_url;
            }

            public void setC_id(String c_id) {
                this.c_id = c_id;
            }

            public void setC_name(String c_name) {
                this.c_name = c_name;
            }

            public void setC_desc(String c_desc) {
                this.c_desc = c_desc;
            }

            public void setC_contact(String c_contact) {
                this.c_contact = c_contact;
            }

            public void setC_range(Object c_range) {
                this.c_range = c_range;
            }

            public void setC_is_discount(Object c_is_discount) {
                this.c_is_discount = c_is_discount;
            }

            public void setC_picture(String c_picture) {
                this.c_picture = c_picture;
            }

            public void setC_sort(String c_sort) {
                this.c_sort = c_sort;
            }

            public void setC_status(String c_status) {
                this.c_status = c_status;
            }

            public void setC_createtime(String c_createtime) {
                this.c_createtime = c_createtime;
            }

            public void setC_updatetime(String c_updatetime) {
                this.c_updatetime = c_updatetime;
            }

            public void setC_picture_url(String c_picture_url) {
                this.c_picture_url = c_picture_url;
            }
        }
    }
}
