/*
 * Wraps a list of discounted trips. Each trip is a DataBean with an id, a numeric status and its
 * display text, origin and destination names, two time strings, a discount text and a position.
 * Every field is set only through its setter, and no value is checked or derived.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/**
 * 优惠行程列表。
 */
public class DiscountHistoryBean {
    /**
     * data is null until setData is called, so callers check for null before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * robSingleId is an int id and defaults to 0 when absent.
         */
        private int robSingleId;
        /**
         * status and statusStr are stored separately. Nothing here keeps them consistent, so
         * changing one does not update the other.
         */
        private int status;
        private String statusStr;
        private String originName;
        private String destinationName;
        /**
         * time and createTime are both raw strings, and no parsing or ordering happens here.
         */
        private String time;
        private String createTime;
        private String discountStr;
        /**
         * lat and lng are strings, so building a map point needs parsing, which fails on null or
         * non-numeric text.
         */
        private String lat;
        private String lng;

        public int getRobSingleId() {
            return robSingleId;
        }

        public void setRobSingleId(int robSingleId) {
            this.robSingleId = robSingleId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public String getOriginName() {
            return originName;
        }

        public void setOriginName(String originName) {
            this.originName = originName;
        }

        public String getDestinationName() {
            return destinationName;
        }

        public void setDestinationName(String destinationName) {
            this.destinationName = destinationName;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDiscountStr() {
            return discountStr;
        }

        public void setDiscountStr(String discountStr) {
            this.discountStr = discountStr;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }
    }
}
