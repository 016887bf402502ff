/*
 * Gson model for a price table. data has a url and a three-level tree of named categories (name
 * and name_en), ending in equipment entries with factory, type, purchase_price and compensate
 * strings.
 */
package com.calrozo.bean;

import java.util.List;

public class ItemPriceBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;
        private List<ListBeanX> list;

        public String getUrl() {
            return url;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        /**
         * Outer level: each ListBeanX holds ListBean children, which in turn hold EquipmentsBean
         * entries.
         */
        public static class ListBeanX {

            private String name;
            private String name_en;
            /**
             * Any of these lists is null when absent from the JSON, so walking the tree needs a
             * null check at each level.
             */
            private List<ListBean> list;

            public String getName() {
                return name;
            }

            /**
             * This getter is named getNameEn, while the inner ListBean uses getName_en for the
             * same JSON key.
             */
            public String getNameEn() {
                return name_en;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                private String name;
                private String name_en;
                private List<EquipmentsBean> equipments;

                public String getName() {
                    return name;
                }

                public String getName_en() {
                    return name_en;
                }

                public List<EquipmentsBean> getEquipments() {
                    return equipments;
                }

                public static class EquipmentsBean {

                    private String factory;
                    private String type;
                    /**
                     * Prices stay strings as sent, so any sum or comparison needs parsing first.
                     */
                    private String purchase_price;
                    private String compensate;

                    public String getFactory() {
                        return factory;
                    }

                    public String getType() {
                        return type;
                    }

                    public String getPurchase_price() {
                        return purchase_price;
                    }

                    public String getCompensate() {
                        return compensate;
                    }
                }
            }
        }
    }
}
