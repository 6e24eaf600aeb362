package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Events (coupons, recharge gifts) on offer (GET_EVENTS). */
public class PrivilegeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String noCoupon;
        private String type;
        private String couponPrice;
        private String id;
        private String eventRealpay;
        private int couponType;
        private String picUrl;
        private String eventTitle;
        private String startTime;
        private String endTime;
        private String eventVirtualGet;
        private String firstRentFee;
        private String firstRentHour;
        private String fullRentDisc;
        private String fullRentFee;
        private String eventDesc;

        public String getNoCoupon() {
            return noCoupon;
        }

        public void setNoCoupon(String noCoupon) {
            this.noCoupon = noCoupon;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCouponPrice() {
            return couponPrice;
        }

        public void setCouponPrice(String couponPrice) {
            this.couponPrice = couponPrice;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEventRealpay() {
            return eventRealpay;
        }

        public void setEventRealpay(String eventRealpay) {
            this.eventRealpay = eventRealpay;
        }

        public int getCouponType() {
            return couponType;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getEventTitle() {
            return eventTitle;
        }

        public void setEventTitle(String eventTitle) {
            this.eventTitle = eventTitle;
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

        public String getEventVirtualGet() {
            return eventVirtualGet;
        }

        public void setEventVirtualGet(String eventVirtualGet) {
            this.eventVirtualGet = eventVirtualGet;
        }

        public String getFirstRentFee() {
            return firstRentFee;
        }

        public void setFirstRentFee(String firstRentFee) {
            this.firstRentFee = firstRentFee;
        }

        public String getFirstRentHour() {
            return firstRentHour;
        }

        public void setFirstRentHour(String firstRentHour) {
            this.firstRentHour = firstRentHour;
        }

        public String getFullRentDisc() {
            return fullRentDisc;
        }

        public void setFullRentDisc(String fullRentDisc) {
            this.fullRentDisc = fullRentDisc;
        }

        public String getFullRentFee() {
            return fullRentFee;
        }

        public void setFullRentFee(String fullRentFee) {
            this.fullRentFee = fullRentFee;
        }

        public String getEventDesc() {
            return eventDesc;
        }

        public void setEventDesc(String eventDesc) {
            this.eventDesc = eventDesc;
        }
    }
}
