/*
 * Lists cars, one DataBean per car. The publish id and the vehicle-type id are ints; the picture
 * link, configuration, rent money, type and number are text. The outer list is null until set and
 * keeps the reference passed to setData.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Long-rent cars to choose from (GET_LONG_RENT_CAR_LIST_URL). */
public class SelectCarBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * vehiclePublishId and companyVehicleTypeId are ints, so both read 0 when unset, and a
         * check for a real id has to treat 0 accordingly.
         */
        private int vehiclePublishId;
        private int companyVehicleTypeId;
        private String vehicleUrl;
        private String vehicleConfigure;
        /**
         * vehicleRentMoney is text, so comparing two cars by price needs a parse, and "" or null
         * has to be handled before that parse.
         */
        private String vehicleRentMoney;
        private String vehicleType;
        private String vehicleNo;

        public int getVehiclePublishId() {
            return vehiclePublishId;
        }

        public void setVehiclePublishId(int vehiclePublishId) {
            this.vehiclePublishId = vehiclePublishId;
        }

        public int getCompanyVehicleTypeId() {
            return companyVehicleTypeId;
        }

        public void setCompanyVehicleTypeId(int companyVehicleTypeId) {
            this.companyVehicleTypeId = companyVehicleTypeId;
        }

        public String getVehicleUrl() {
            return vehicleUrl;
        }

        public void setVehicleUrl(String vehicleUrl) {
            this.vehicleUrl = vehicleUrl;
        }

        public String getVehicleConfigure() {
            return vehicleConfigure;
        }

        public void setVehicleConfigure(String vehicleConfigure) {
            this.vehicleConfigure = vehicleConfigure;
        }

        public String getVehicleRentMoney() {
            return vehicleRentMoney;
        }

        public void setVehicleRentMoney(String vehicleRentMoney) {
            this.vehicleRentMoney = vehicleRentMoney;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        public void setVehicleType(String vehicleType) {
            this.vehicleType = vehicleType;
        }

        public String getVehicleNo() {
            return vehicleNo;
        }

        public void setVehicleNo(String vehicleNo) {
            this.vehicleNo = vehicleNo;
        }
    }
}
