/*
 * Holds the order list for one owned car, with one VehOrderListBean per entry, as plain fields
 * with no logic. Each entry keeps the car's position, number, rent status and photo link as text,
 * and the revenue as a double.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Orders of one car of a car owner (VEH_BY_ID). */
public class MyCarDetailsBean {
    private List<VehOrderListBean> vehOrderList;

    public List<VehOrderListBean> getVehOrderList() {
        return vehOrderList;
    }

    public void setVehOrderList(List<VehOrderListBean> vehOrderList) {
        this.vehOrderList = vehOrderList;
    }

    public static class VehOrderListBean {
        /**
         * Latitude and longitude are Strings, unlike the doubles in OrderBean, so they must be
         * parsed before they can be used as numbers.
         */
        private String lat;
        private String lng;
        /**
         * A double, so sums of money can pick up binary rounding errors; it reads 0.0 when unset.
         */
        private double totalRevenue;
        private String vehNo;
        private String vehRentStatus;
        private String vehiclePhotosurl;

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

        public double getTotalRevenue() {
            return totalRevenue;
        }

        public void setTotalRevenue(double totalRevenue) {
            this.totalRevenue = totalRevenue;
        }

        public String getVehNo() {
            return vehNo;
        }

        public void setVehNo(String vehNo) {
            this.vehNo = vehNo;
        }

        public String getVehRentStatus() {
            return vehRentStatus;
        }

        public void setVehRentStatus(String vehRentStatus) {
            this.vehRentStatus = vehRentStatus;
        }

        public String getVehiclePhotosurl() {
            return vehiclePhotosurl;
        }

        public void setVehiclePhotosurl(String vehiclePhotosurl) {
            this.vehiclePhotosurl = vehiclePhotosurl;
        }
    }
}
