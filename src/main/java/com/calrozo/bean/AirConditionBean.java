/*
 * Gson model for a JSON response. Its data object holds a final reading (count and date) and a
 * house section with an is_all flag and a per-room list of type, num and is_upload.
 */
package com.calrozo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AirConditionBean {

    /**
     * Null when the response has no data object; Gson leaves absent fields at null or 0.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The JSON key "final" is a Java keyword.
         */
        @SerializedName("final")
        private FinalBean finalX;
        private HouseBean house;

        public FinalBean getFinalX() {
            return finalX;
        }

        public HouseBean getHouse() {
            return house;
        }

        public static class FinalBean {

            /**
             * count and date stay the strings as sent, so no numeric or date parsing happens here.
             */
            private String count;
            private String date;

            public String getCount() {
                return count;
            }

            public String getDate() {
                return date;
            }
        }

        public static class HouseBean {

            private int is_all;
            /**
             * Null, not empty, when the JSON omits roomInfoList, so code iterating it needs a null
             * check.
             */
            private List<RoomInfo> roomInfoList;

            public int getIs_all() {
                return is_all;
            }

            public List<RoomInfo> getRoomInfoList() {
                return roomInfoList;
            }

            public static class RoomInfo {

                private String type;
                private int num;
                private int is_upload;

                public String getType() {
                    return type;
                }

                public int getNum() {
                    return num;
                }

                public int getIs_upload() {
                    return is_upload;
                }
            }
        }
    }
}
