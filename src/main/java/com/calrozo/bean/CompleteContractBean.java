/*
 * Nested response model: an outer envelope with code, msg, url and one DataBean, which holds a
 * member-info record, a list of work groups and four string lists. Each work group wraps a
 * ValueBean whose list of ListBean items carries a mutable isChose flag, so a selection can be
 * recorded on the parsed tree itself, e.g.
 * getData().getWorks().get(0).getValue().getList().get(2).setChose(true). Every other member is a
 * plain getter or setter.
 */
package com.calrozo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class does not implement Serializable, unlike every nested class, so only DataBean and
 * what it contains can go into a Bundle as Serializable; the envelope itself cannot.
 */
public class CompleteContractBean {

    /**
     * code and msg mirror the envelope keys that RequestHelper checks before passing raw JSON on.
     * There is no isSucc() here as there is in BaseMode, so a success check has to be written
     * against getCode().
     */
    private int code;
    private String msg;
    /**
     * data is a single DataBean object, not a list as in BaseMode, and stays null until setData is
     * called.
     */
    private DataBean data;
    /**
     * url sits beside code and msg at the top level and is independent of data.
     */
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
     * Serializable payload in which each getter returns the stored reference, so lists taken from
     * it can be changed in place.
     */
    public static class DataBean implements Serializable {

        /**
         * menber_info keeps this spelling in the field and in both accessors.
         */
        private MenberInfoBean menber_info;
        /**
         * works holds one WorksBean per group, in whatever order the list was built with.
         */
        private List<WorksBean> works;
        /**
         * identity_type, from_area, from_area_type and culture_level are plain string lists,
         * separate from the single string values with similar names in MenberInfoBean. Nothing
         * here links a chosen string to its list.
         */
        private List<String> identity_type;
        private List<String> from_area;
        private List<String> from_area_type;
        private List<String> culture_level;

        public MenberInfoBean getMenber_info() {
            return menber_info;
        }

        public List<WorksBean> getWorks() {
            return works;
        }

        public List<String> getIdentity_type() {
            return identity_type;
        }

        public List<String> getFrom_area() {
            return from_area;
        }

        public List<String> getFrom_area_type() {
            return from_area_type;
        }

        public List<String> getCulture_level() {
            return culture_level;
        }

        public void setMenber_info(MenberInfoBean menber_info) {
            this.menber_info = menber_info;
        }

        public void setWorks(List<WorksBean> works) {
            this.works = works;
        }

        public void setIdentity_type(List<String> identity_type) {
            this.identity_type = identity_type;
        }

        public void setFrom_area(List<String> from_area) {
            this.from_area = from_area;
        }

        public void setFrom_area_type(List<String> from_area_type) {
            this.from_area_type = from_area_type;
        }

        public void setCulture_level(List<String> culture_level) {
            this.culture_level = culture_level;
        }

        /**
         * Flat record of one member's details in which every field, including c_birthday, is a
         * String, so no date or number parsing happens here.
         */
        public static class MenberInfoBean implements Serializable {

            /**
             * c_work and c_work_id are separate strings, and nothing keeps the id in step with the
             * name.
             */
            private String c_work;
            private String c_work_id;
            private String c_hometown;
            private String c_address;
            private String c_name;
            private String c_phone;
            private String c_from_area_type;
            private String c_from_area_info;
            private String c_birthday;
            private String c_nation;
            private String c_marital_status;
            private String c_sex;
            private String c_email;
            private String c_identity;
            private String c_identity_img;
            private String c_identity_type;
            private String c_emergency;
            /**
             * c_emergency and c_emergency_phone are also independent strings with no format check.
             */
            private String c_emergency_phone;
            private String c_culture_level;

            public String getC_work() {
                return c_work;
            }

            public String getC_work_id() {
                return c_work_id;
            }

            public String getC_hometown() {
                return c_hometown;
            }

            public String getC_address() {
                return c_address;
            }

            public String getC_name() {
                return c_name;
            }

            public String getC_phone() {
                return c_phone;
            }

            public String getC_from_area_type() {
                return c_from_area_type;
            }

            public String getC_from_area_info() {
                return c_from_area_info;
            }

            public String getC_birthday() {
                return c_birthday;
            }

            public String getC_nation() {
                return c_nation;
            }

            public String getC_marital_status() {
                return c_marital_status;
            }

            public String getC_sex() {
                return c_sex;
            }

            public String getC_email() {
                return c_email;
            }

            public String getC_identity() {
                return c_identity;
            }

            public String getC_identity_img() {
                return c_identity_img;
            }

            public String getC_identity_type() {
                return c_identity_type;
            }

            public String getC_emergency() {
                return c_emergency;
            }

            public String getC_emergency_phone() {
                return c_emergency_phone;
            }

            public String getC_culture_level() {
                return c_culture_level;
            }

            public void setC_work(String c_work) {
                this.c_work = c_work;
            }

            public void setC_work_id(String c_work_id) {
                this.c_work_id = c_work_id;
            }

            public void setC_hometown(String c_hometown) {
                this.c_hometown = c_hometown;
            }

            public void setC_address(String c_address) {
                this.c_address = c_address;
            }

            public void setC_name(String c_name) {
                this.c_name = c_name;
            }

            public void setC_phone(String c_phone) {
                this.c_phone = c_phone;
            }

            public void setC_from_area_type(String c_from_area_type) {
                this.c_from_area_type = c_from_area_type;
            }

            public void setC_from_area_info(String c_from_area_info) {
                this.c_from_area_info = c_from_area_info;
            }

            public void setC_birthday(String c_birthday) {
                this.c_birthday = c_birthday;
            }

            public void setC_nation(String c_nation) {
                this.c_nation = c_nation;
            }

            public void setC_marital_status(String c_marital_status) {
                this.c_marital_status = c_marital_status;
            }

            public void setC_sex(String c_sex) {
                this.c_sex = c_sex;
            }

            public void setC_email(String c_email) {
                this.c_email = c_email;
            }

            public void setC_identity(String c_identity) {
                this.c_identity = c_identity;
            }

            public void setC_identity_img(String c_identity_img) {
                this.c_identity_img = c_identity_img;
            }

            public void setC_identity_type(String c_identity_type) {
                this.c_identity_type = c_identity_type;
            }

            public void setC_emergency(String c_emergency) {
                this.c_emergency = c_emergency;
            }

            public void setC_emergency_phone(String c_emergency_phone) {
                this.c_emergency_phone = c_emergency_phone;
            }

            public void setC_culture_level(String c_culture_level) {
                this.c_culture_level = c_culture_level;
            }
        }

        /**
         * Pairs a name with one ValueBean. value is null until setValue is called, so
         * getValue().getList() needs that set first.
         */
        public static class WorksBean implements Serializable {

            private String name;
            private ValueBean value;

            public String getName() {
                return name;
            }

            public ValueBean getValue() {
                return value;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setValue(ValueBean value) {
                this.value = value;
            }

            /**
             * Holds an industry string, its description, and the selectable items for that group
             * in list.
             */
            public static class ValueBean implements Serializable {

                private String industry;
                private String industry_desc;
                /**
                 * list is returned as the same reference, so calling setChose on an item taken
                 * from it marks that item inside this tree.
                 */
                private List<ListBean> list;

                public String getIndustry() {
                    return industry;
                }

                public String getIndustry_desc() {
                    return industry_desc;
                }

                public List<ListBean> getList() {
                    return list;
                }

                public void setIndustry(String industry) {
                    this.industry = industry;
                }

                public void setIndustry_desc(String industry_desc) {
                    this.industry_desc = industry_desc;
                }

                public void setList(List<ListBean> list) {
                    this.list = list;
                }

                /**
                 * One selectable item, with name and id as strings and isChose recording whether
                 * it is picked.
                 */
                public static class ListBean implements Serializable {

                    private String name;
                    private String id;
                    /**
                     * isChose is a primitive boolean that stays false unless setChose(true) has
                     * been called on this object.
                     */
                    private boolean isChose;

                    public String getName() {
                        return name;
                    }

                    public String getId() {
                        return id;
                    }


                    /**
                     * Choosing this item does not change isChose() on the other items, so several
                     * items can be true at once.
                     */
                    public boolean isChose() {
                        return isChose;
                    }

                    /**
                     * Writes only this item's flag: setChose(true) on items 0 and 2 of the same
                     * list leaves both true.
                     */
                    public void setChose(boolean chose) {
                        isChose = chose;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    /**
                     * id is a String, not an int, so comparing ids needs equals rather than ==.
                     */
                    public void setId(String id) {
                        this.id = id;
                    }
                }
            }
        }
    }
}
