/*
 * Wraps a list of nested request entries, each holding an id, an order number, an audit int, a
 * start and end time and a note. Everything is exposed through plain accessors with no logic.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/**
 * 车辆的公务用车申请。
 */
public class BusinessOrderBean {
    private List<VehicleOrderListBean> vehicleOrderList;

    /**
     * Returns the stored list itself, not a copy; the value is null until setVehicleOrderList
     * runs.
     */
    public List<VehicleOrderListBean> getVehicleOrderList() {
        return vehicleOrderList;
    }

    public void setVehicleOrderList(List<VehicleOrderListBean> vehicleOrderList) {
        this.vehicleOrderList = vehicleOrderList;
    }

    public static class VehicleOrderListBean {
        private int id;
        private String orderNo;
        /**
         * An int with no mapping to states here; it is 0 until set.
         */
        private int audit;
        /**
         * Start and end are independent strings. Nothing checks that the end comes after the
         * start, or that either one parses as a time.
         */
        private String startTime;
        private String endTime;
        private String officialCarNote;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getAudit() {
            return audit;
        }

        public void setAudit(int audit) {
            this.audit = audit;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getOfficialCarNote() {
            return officialCarNote;
        }

        public void setOfficialCarNote(String officialCarNote) {
            this.officialCarNote = officialCarNote;
        }
    }
}
