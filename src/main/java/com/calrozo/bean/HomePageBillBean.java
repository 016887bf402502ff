/*
 * Holds a response with a code, a message, a URL and a data block made of two ints and one order.
 * The order carries its ids, period strings, status flags, a sum, an overdue flag and a list of
 * fine detail entries. Readers call getData, then getOrder, then getC_fine_detail, and each step
 * can return null. Every class stores and returns values by reference with no parsing, so flags
 * held as strings, such as c_is_first and c_is_late, stay strings, while is_overdue and c_sum are
 * ints.
 */
package com.calrozo.bean;

import java.util.List;

public class HomePageBillBean {

    private int code;
    private String msg;
    private String url;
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

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int that is 0 until set; the class attaches no meaning to its values, so callers
         * compare it against the values they expect.
         */
        private int isSgin;
        /**
         * Stored as given; nothing ties it to the order or to the size of c_fine_detail.
         */
        private int num;
        /**
         * Null until set, so when no order is set, getOrder returns null and readers must check it
         * before going deeper.
         */
        private OrderBean order;

        public int getIsSgin() {
            return isSgin;
        }

        public int getNum() {
            return num;
        }

        public OrderBean getOrder() {
            return order;
        }

        public void setIsSgin(int isSgin) {
            this.isSgin = isSgin;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        public static class OrderBean {

            private String c_id;
            private String c_user_id;
            private String c_date;
            /**
             * Flag-like fields such as this one, c_is_late, c_status and c_type are strings, so
             * any check must compare text rather than numbers.
             */
            private String c_is_first;
            private String c_contract_id;
            private String c_house_id;
            /**
             * Start and end are kept as two separate strings; no method compares them or checks
             * that the start comes first.
             */
            private String c_starttime;
            private String c_endtime;
            private String c_is_late;
            private String c_status;
            private String c_type;
            /**
             * An int, unlike the string id and time fields; it defaults to 0, so an unset sum and
             * a zero sum look the same.
             */
            private int c_sum;
            private String c_remark;
            /**
             * Also an int, while the similar c_is_late is a string; the two are set independently
             * and never checked against each other.
             */
            private int is_overdue;
            private String c_createtime;
            private String c_updatetime;
            private String c_merchant_code;
            /**
             * Typed Object, so any value is held unchanged; cast it only after checking its
             * runtime type, and expect null when it is unset, as with c_pos_pic.
             */
            private Object c_pos;
            private Object c_pos_pic;
            private String c_trade_id;
            /**
             * Null until set; the list is stored by reference, so changes the caller makes after
             * setC_fine_detail show up here.
             */
            private List<CFineDetailBean> c_fine_detail;

            public String getC_id() {
                return c_id;
            }

            public String getC_user_id() {
                return c_user_id;
            }

            public String getC_date() {
                return c_date;
            }

            public String getC_is_first() {
                return c_is_first;
            }

            public String getC_contract_id() {
                return c_contract_id;
            }

            public String getC_house_id() {
                return c_house_id;
            }

            public String getC_starttime() {
                return c_starttime;
            }

            public String getC_endtime() {
                return c_endtime;
            }

            public String getC_is_late() {
                return c_is_late;
            }

            public String getC_status() {
                return c_status;
            }

            public String getC_type() {
                return c_type;
            }

            public int getC_sum() {
                return c_sum;
            }

            public String getC_remark() {
                return c_remark;
            }

            public int getIs_overdue() {
                return is_overdue;
            }

            public String getC_createtime() {
                return c_createtime;
            }

            public String getC_updatetime() {
                return c_updatetime;
            }

            public String getC_merchant_code() {
                return c_merchant_code;
            }

            public Object getC_pos() {
                return c_pos;
            }

            public Object getC_pos_pic() {
                return c_pos_pic;
            }

            public String getC_trade_id() {
                return c_trade_id;
            }

            public List<CFineDetailBean> getC_fine_detail() {
                return c_fine_detail;
            }

            public void setC_id(String c_id) {
                this.c_id = c_id;
            }

            public void setC_user_id(String c_user_id) {
                this.c_user_id = c_user_id;
            }

            public void setC_date(String c_date) {
                this.c_date = c_date;
            }

            public void setC_is_first(String c_is_first) {
                this.c_is_first = c_is_first;
            }

            public void setC_contract_id(String c_contract_id) {
                this.c_contract_id = c_contract_id;
            }

            public void setC_house_id(String c_house_id) {
                this.c_house_id = c_house_id;
            }

            public void setC_starttime(String c_starttime) {
                this.c_starttime = c_starttime;
            }

            public void setC_endtime(String c_endtime) {
                this.c_endtime = c_endtime;
            }

            public void setC_is_late(String c_is_late) {
                this.c_is_late = c_is_late;
            }

            public void setC_status(String c_status) {
                this.c_status = c_status;
            }

            public void setC_type(String c_type) {
                this.c_type = c_type;
            }

            public void setC_sum(int c_sum) {
                this.c_sum = c_sum;
            }

            public void setC_remark(String c_remark) {
                this.c_remark = c_remark;
            }

            public void setIs_overdue(int is_overdue) {
                this.is_overdue = is_overdue;
            }

            public void setC_createtime(String c_createtime) {
                this.c_createtime = c_createtime;
            }

            public void setC_updatetime(String c_updatetime) {
                this.c_updatetime = c_updatetime;
            }

            public void setC_merchant_code(String c_merchant_code) {
                this.c_merchant_code = c_merchant_code;
            }

            public void setC_pos(Object c_pos) {
                this.c_pos = c_pos;
            }

            public void setC_pos_pic(Object c_pos_pic) {
                this.c_pos_pic = c_pos_pic;
            }

            public void setC_trade_id(String c_trade_id) {
                this.c_trade_id = c_trade_id;
            }

            public void setC_fine_detail(List<CFineDetailBean> c_fine_detail) {
                this.c_fine_detail = c_fine_detail;
            }

            /**
             * One fine entry with a name, an int num, a description and a string id; its num is
             * separate from the data block's num and from c_sum, and no method adds the entries
             * up.
             */
            public static class CFineDetailBean {

                private String name;
                private int num;
                private String desc;
                private String id;

                public String getName() {
                    return name;
                }

                public int getNum() {
                    return num;
                }

                public String getDesc() {
                    return desc;
                }

                public String getId() {
                    return id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setId(String id) {
                    this.id = id;
                }
            }
        }
    }
}
