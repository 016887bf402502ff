/*
 * Holds a three-level response: a top level with code, msg, url and one DataBean. Each DataBean
 * carries descriptive fields and a list of ListBeanX groups. Each group carries a list of ListBean
 * items. Every field below the top level is a String, so values that look numeric are kept as text
 * and must be parsed by whoever reads them. The classes only store what they are given. Each list
 * field stays null until its setter is called.
 */
package com.calrozo.bean;

import java.util.List;

/**
 * Top-level wrapper: code is the only int, and data is a single object rather than a list, unlike
 * the other response beans here.
 */
public class LiveInspectionBean {
    private int code;
    private String msg;
    /**
     * Null until setData is called; reading getData().getList() without a check throws on an empty
     * or partial response.
     */
    private DataBean data;
    private String url;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Middle level: the fields of one record plus its grouped items in list.
     */
    public static class DataBean {
        private String id;
        private String address;
        /**
         * status_live and descs_live pair up here as they do in ListBean, which also has a
         * matching status_leave and descs_leave pair.
         */
        private String status_live;
        private String descs_live;
        private String is_pet;
        private String type;
        private String descs_leave;
        private String url;
        /**
         * Groups of items; each group holds its own nested list, so walking every item takes two
         * loops.
         */
        private List<ListBeanX> list;

        public String getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public String getStatus_live() {
            return status_live;
        }

        public String getDescs_live() {
            return descs_live;
        }

        public String getIs_pet() {
            return is_pet;
        }

        public String getType() {
            return type;
        }

        public String getDescs_leave() {
            return descs_leave;
        }

        public String getUrl() {
            return url;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setStatus_live(String status_live) {
            this.status_live = status_live;
        }

        public void setDescs_live(String descs_live) {
            this.descs_live = descs_live;
        }

        public void setIs_pet(String is_pet) {
            this.is_pet = is_pet;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setDescs_leave(String descs_leave) {
            this.descs_leave = descs_leave;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        /**
         * One named group, with name and name_en side by side, that owns a list of ListBean items.
         */
        public static class ListBeanX {
            private String id;
            private String name;
            private String name_en;
            /**
             * Same field name as DataBean.list but a different element type, so the two getList
             * methods are not interchangeable.
             */
            private List<ListBean> list;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getName_en() {
                return name_en;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setName_en(String name_en) {
                this.name_en = name_en;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * Deepest level: one item with paired status and description strings and an equipments
             * string, all stored as given.
             */
            public static class ListBean {
                private String id;
                private String name;
                private String name_en;
                private String status_live;
                private String descs_live;
                private String status_leave;
                private String descs_leave;
                /**
                 * Held as one String; no splitting or parsing happens in this class.
                 */
                private String equipments;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getName_en() {
                    return name_en;
                }

                public String getStatus_live() {
                    return status_live;
                }

                public String getDescs_live() {
                    return descs_live;
                }

                public String getStatus_leave() {
                    return status_leave;
                }

                public String getDescs_leave() {
                    return descs_leave;
                }

                public String getEquipments() {
                    return equipments;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setName_en(String name_en) {
                    this.name_en = name_en;
                }

                public void setStatus_live(String status_live) {
                    this.status_live = status_live;
                }

                public void setDescs_live(String descs_live) {
                    this.descs_live = descs_live;
                }

                public void setStatus_leave(String status_leave) {
                    this.status_leave = status_leave;
                }

                public void setDescs_leave(String descs_leave) {
                    this.descs_leave = descs_leave;
                }

                public void setEquipments(String equipments) {
                    this.equipments = equipments;
                }
            }
        }
    }
}
