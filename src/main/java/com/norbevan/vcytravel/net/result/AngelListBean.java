/*
 * Holds a list of nearby entries, each with a user id, name, time, distance, code and float star
 * rating. The outer bean only wraps the list: getData returns the stored reference itself, so
 * changes to the returned list change this bean. The list is null until setData runs.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/**
 * 附近天使（或求助）列表。
 */
public class AngelListBean {
    private List<Angel> data;

    public List<Angel> getData() {
        return data;
    }

    public void setData(List<Angel> data) {
        this.data = data;
    }

    /**
     * The class is static nested, so entries are created without an outer instance.
     */
    public static class Angel {
        private String userId;
        private String wishName;
        private String wishUserTime;
        /**
         * Distance is kept as a String, so a plain sort uses text order; for example "10" sorts
         * before "9" unless the caller parses the values first.
         */
        private String distance;
        private String wishUserCode;
        /**
         * The star rating is a float and reads 0.0 when unset.
         */
        private float star;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getWishName() {
            return wishName;
        }

        public void setWishName(String wishName) {
            this.wishName = wishName;
        }

        public String getWishUserTime() {
            return wishUserTime;
        }

        public void setWishUserTime(String wishUserTime) {
            this.wishUserTime = wishUserTime;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getWishUserCode() {
            return wishUserCode;
        }

        public void setWishUserCode(String wishUserCode) {
            this.wishUserCode = wishUserCode;
        }

        public float getStar() {
            return star;
        }

        public void setStar(float star) {
            this.star = star;
        }
    }
}
