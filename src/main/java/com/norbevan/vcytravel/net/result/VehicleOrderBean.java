/*
 * Groups a list of order entries with totals for one vehicle: a coordinate pair, a cost sum and an
 * order count. Each order entry stores start and end time text, driven distance and cost, all as
 * Strings. The totals are stored as received and are not computed from the list, so orderCount is
 * not derived from data.size().
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Orders and earnings of one car of a car owner this month (OWNER_VEHICLE_DETAIL). */
public class VehicleOrderBean {
    /**
     * Null until set; getData returns this reference directly, not a copy.
     */
    private List<DataBean> data;
    /**
     * Unset coordinates read 0.0, which cannot be told apart from a real zero value.
     */
    private double latitude;
    private double longitude;
    private String vehicleCostSum;
    private int orderCount;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getVehicleCostSum() {
        return vehicleCostSum;
    }

    public void setVehicleCostSum(String vehicleCostSum) {
        this.vehicleCostSum = vehicleCostSum;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    /**
     * One order entry; times, distance and cost are ready-formed text, so sorting or summing
     * entries needs parsing first.
     */
    public static class DataBean {
        private String startTimeStr;
        private String endTimeStr;
        private String drivenDistance;
        private String orderCost;

        public String getStartTimeStr() {
            return startTimeStr;
        }

        public void setStartTimeStr(String startTimeStr) {
            this.startTimeStr = startTimeStr;
        }

        public String getEndTimeStr() {
            return endTimeStr;
        }

        public void setEndTimeStr(String endTimeStr) {
            this.endTimeStr = endTimeStr;
        }

        public String getDrivenDistance() {
            return drivenDistance;
        }

        public void setDrivenDistance(String drivenDistance) {
            this.drivenDistance = drivenDistance;
        }

        public String getOrderCost() {
            return orderCost;
        }

        public void setOrderCost(String orderCost) {
            this.orderCost = orderCost;
        }
    }
}
