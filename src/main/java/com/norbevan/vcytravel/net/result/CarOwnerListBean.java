/*
 * Combines owner-level totals with a list of nested per-vehicle entries. Each entry holds
 * identity, status code and text, memo, mileage, online time, refusal reason and a UI click
 * position, with plain accessors and no logic.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/**
 * 车主的车辆列表与收益汇总；clickPosition 为界面上点击的按钮。
 */
public class CarOwnerListBean {
    /**
     * Stored independently of vehicleList, so nothing keeps this count equal to the list size.
     */
    private int vehicleCount;
    private int orderCountSum;
    /**
     * The sums are strings, so callers parse them before any arithmetic; they are not computed
     * from the list entries.
     */
    private String costSum;
    private String dividedSum;
    private List<DataBean> vehicleList;

    public int getVehicleCount() {
        return vehicleCount;
    }

    public void setVehicleCount(int vehicleCount) {
        this.vehicleCount = vehicleCount;
    }

    public int getOrderCountSum() {
        return orderCountSum;
    }

    public void setOrderCountSum(int orderCountSum) {
        this.orderCountSum = orderCountSum;
    }

    public String getCostSum() {
        return costSum;
    }

    public void setCostSum(String costSum) {
        this.costSum = costSum;
    }

    public String getDividedSum() {
        return dividedSum;
    }

    public void setDividedSum(String dividedSum) {
        this.dividedSum = dividedSum;
    }

    /**
     * Returns the stored list reference, not a copy; it is null until setVehicleList runs.
     */
    public List<DataBean> getVehicleList() {
        return vehicleList;
    }

    public void setVehicleList(List<DataBean> vehicleList) {
        this.vehicleList = vehicleList;
    }

    public static class DataBean {
        private int vehId;
        private String vehSn;
        private String vehNo;
        /**
         * vehStatus and vehStatusStr have independent setters, so the text is not derived from the
         * code.
         */
        private int vehStatus;
        private String vehStatusStr;
        private String vehMemo;
        private String mileage;
        private String onlineTime;
        /**
         * Null until set.
         */
        private String refuseReason;
        /**
         * An int that defaults to 0, so a fresh entry reads as if position 0 had been clicked.
         */
        private int clickPosition;

        public int getVehId() {
            return vehId;
        }

        public void setVehId(int vehId) {
            this.vehId = vehId;
        }

        public String getVehSn() {
            return vehSn;
        }

        public void setVehSn(String vehSn) {
            this.vehSn = vehSn;
        }

        public String getVehNo() {
            return vehNo;
        }

        public void setVehNo(String vehNo) {
            this.vehNo = vehNo;
        }

        public int getVehStatus() {
            return vehStatus;
        }

        public void setVehStatus(int vehStatus) {
            this.vehStatus = vehStatus;
        }

        public String getVehStatusStr() {
            return vehStatusStr;
        }

        public void setVehStatusStr(String vehStatusStr) {
            this.vehStatusStr = vehStatusStr;
        }

        public String getVehMemo() {
            return vehMemo;
        }

        public void setVehMemo(String vehMemo) {
            this.vehMemo = vehMemo;
        }

        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }

        public String getOnlineTime() {
            return onlineTime;
        }

        public void setOnlineTime(String onlineTime) {
            this.onlineTime = onlineTime;
        }

        public String getRefuseReason() {
            return refuseReason;
        }

        public void setRefuseReason(String refuseReason) {
            this.refuseReason = refuseReason;
        }

        public int getClickPosition() {
            return clickPosition;
        }

        public void setClickPosition(int clickPosition) {
            this.clickPosition = clickPosition;
        }
    }
}
