/*
 * Carries the branch list for the maps: an outer holder with one list field, plus DataBean for
 * each branch. Coordinates, vehicle count and branch type are all stored as text, so any numeric
 * use has to parse them first. A bean can be built empty and filled by setters, or built at once
 * with the seven-value constructor.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Branches shown on the day, month and long-rent maps (GET_BRANCH_LIST). */
public class MapData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String branchId;
        private String lat;
        private String lng;
        private String branchName;
        private String branchType;
        private String vehCount;
        private String branchAddress;
        /**
         * The only int field of the branch; like returnArea, it is not set by the seven-argument
         * constructor.
         */
        private int electricType;
        private String returnArea;

        /**
         * Declared explicitly because the seven-argument constructor would otherwise remove Java's
         * default no-argument one.
         */
        public DataBean() {
        }

        /**
         * The argument order differs from the field order: branchName comes second, before lat and
         * lng, so callers passing values by position must follow this list. electricType stays 0
         * and returnArea stays null.
         */
        public DataBean(String branchId, String branchName, String lat, String lng, String branchType,
                String vehCount, String branchAddress) {
            this.branchId = branchId;
            this.branchName = branchName;
            this.lat = lat;
            this.lng = lng;
            this.branchType = branchType;
            this.vehCount = vehCount;
            this.branchAddress = branchAddress;
        }

        public String getBranchId() {
            return branchId;
        }

        public void setBranchId(String branchId) {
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

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getBranchType() {
            return branchType;
        }

        public void setBranchType(String branchType) {
            this.branchType = branchType;
        }

        public String getVehCount() {
            return vehCount;
        }

        public void setVehCount(String vehCount) {
            this.vehCount = vehCount;
        }

        public String getBranchAddress() {
            return branchAddress;
        }

        public void setBranchAddress(String branchAddress) {
            this.branchAddress = branchAddress;
        }

        public int getElectricType() {
            return electricType;
        }

        public void setElectricType(int electricType) {
            this.electricType = electricType;
        }

        public String getReturnArea() {
            return returnArea;
        }

        public void setReturnArea(String returnArea) {
            this.returnArea = returnArea;
        }
    }
}
