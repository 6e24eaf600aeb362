/*
 * Wraps one list of nested vehicle entries, each with identity, location, company, naming, photo,
 * price and distance fields. The entries mix int and String ids and use plain accessors with no
 * logic.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/**
 * 车辆列表。
 */
public class CarListData {
    private List<DataBean> data;

    /**
     * Returns the stored list itself; it is null until setData is called.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The id types are mixed: vehId, branchId, companyId and companyVehTypeId are Strings,
         * while publishVehId and shopId are ints. String ids must be compared with equals, and
         * matching an int id against a String one needs a conversion such as String.valueOf.
         */
        private String vehId;
        /**
         * A primitive int, so an unset entry reports 0 rather than null.
         */
        private int publishVehId;
        private String branchId;
        private String branchName;
        private int shopId;
        private String shopName;
        private String companyId;
        private String companyName;
        private String companyVehTypeId;
        private String carName;
        private String vehSeriesName;
        private String vehType;
        private String vehNo;
        /**
         * The URL is stored as given and not checked.
         */
        private String carPhotoUrl;
        /**
         * The price and distance are text, with no unit or currency fixed here; parse them before
         * sorting numerically, since a string sort puts "10" before "9".
         */
        private String price;
        private String distance;
        /**
         * An int selector with no mapping in this class; it is 0 until set.
         */
        private int templateType;
        /**
         * A string, so any numeric charge level must be parsed by the caller.
         */
        private String electric;

        public String getVehId() {
            return vehId;
        }

        public void setVehId(String vehId) {
            this.vehId = vehId;
        }

        public int getPublishVehId() {
            return publishVehId;
        }

        public void setPublishVehId(int publishVehId) {
            this.publishVehId = publishVehId;
        }

        public String getBranchId() {
            return branchId;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyVehTypeId() {
            return companyVehTypeId;
        }

        public void setCompanyVehTypeId(String companyVehTypeId) {
            this.companyVehTypeId = companyVehTypeId;
        }

        public String getCarName() {
            return carName;
        }

        public void setCarName(String carName) {
            this.carName = carName;
        }

        public String getVehSeriesName() {
            return vehSeriesName;
        }

        public void setVehSeriesName(String vehSeriesName) {
            this.vehSeriesName = vehSeriesName;
        }

        public String getVehType() {
            return vehType;
        }

        public void setVehType(String vehType) {
            this.vehType = vehType;
        }

        public String getVehNo() {
            return vehNo;
        }

        public void setVehNo(String vehNo) {
            this.vehNo = vehNo;
        }

        public String getCarPhotoUrl() {
            return carPhotoUrl;
        }

        public void setCarPhotoUrl(String carPhotoUrl) {
            this.carPhotoUrl = carPhotoUrl;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public int getTemplateType() {
            return templateType;
        }

        public void setTemplateType(int templateType) {
            this.templateType = templateType;
        }

        public String getElectric() {
            return electric;
        }

        public void setElectric(String electric) {
            this.electric = electric;
        }
    }
}
