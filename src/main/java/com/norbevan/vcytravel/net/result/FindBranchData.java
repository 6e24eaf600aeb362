/*
 * Wraps a list of branch entries. Each entry is a DataBean with ids, a name, an address, two
 * coordinate pairs and two distance texts, all held as plain fields with no logic.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Branches or shops found by GET_SHOPLIST / COMPANY_GET_BRANCH_LIST. */
public class FindBranchData {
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
         * vehBranchId and branchId are separate ints. Both default to 0, and neither is checked
         * against the other.
         */
        private int vehBranchId;
        /**
         * branchLat and branchLng form one coordinate pair, and lat and lng form another. All four
         * are strings, and nothing here says which pair a caller should prefer.
         */
        private String branchLat;
        private String branchLng;
        private String branchName;
        private int branchId;
        private String lat;
        private String lng;
        /**
         * branchAddress is free text with no format check.
         */
        private String branchAddress;
        /**
         * distance and dis are both strings, so sorting branches by distance needs parsing first.
         * Comparing the strings directly puts "10" before "9".
         */
        private String distance;
        private String dis;

        public int getVehBranchId() {
            return vehBranchId;
        }

        public void setVehBranchId(int vehBranchId) {
            this.vehBranchId = vehBranchId;
        }

        public String getBranchLat() {
            return branchLat;
        }

        public void setBranchLat(String branchLat) {
            this.branchLat = branchLat;
        }

        public String getBranchLng() {
            return branchLng;
        }

        public void setBranchLng(String branchLng) {
            this.branchLng = branchLng;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public int getBranchId() {
            return branchId;
        }

        public void setBranchId(int branchId) {
            this.branchId = branchId;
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

        public String getBranchAddress() {
            return branchAddress;
        }

        public void setBranchAddress(String branchAddress) {
            this.branchAddress = branchAddress;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getDis() {
            return dis;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }
    }
}
