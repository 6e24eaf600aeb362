/*
 * Wraps a list of coupons. Each coupon is a DataBean with identifiers, texts, type, status, two
 * amounts, an end date and a selection flag. The outer class is not Serializable while DataBean
 * is, so single coupons can be passed as Serializable extras but the wrapper cannot.
 */
package com.norbevan.vcytravel.net.result;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券列表。
 */
public class CouponListBean {
    /**
     * data is null until setData is called, so callers check for null as well as for an empty
     * list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Implements Serializable without a serialVersionUID, so Java derives one from the class
     * shape. Adding or removing a field then makes previously serialized copies unreadable.
     */
    public static class DataBean implements Serializable {
        /**
         * eventId and publishEventId are two separate ids. Neither is checked for being set, so
         * both are 0 when absent.
         */
        private int eventId;
        private int publishEventId;
        private String eventTitle;
        private String eventDesc;
        private int couponType;
        private int couponStatus;
        /**
         * couponPrice and couponBigPrice are doubles, so amounts such as 0.1 are not exact, and
         * sums may need rounding before display.
         */
        private double couponPrice;
        private double couponBigPrice;
        /**
         * endDate stays a raw string, and no date parsing or expiry check happens here.
         */
        private String endDate;
        /**
         * isCheck is an int flag rather than a boolean and starts at 0.
         */
        private int isCheck;

        public int getEventId() {
            return eventId;
        }

        public void setEventId(int eventId) {
            this.eventId = eventId;
        }

        public int getPublishEventId() {
            return publishEventId;
        }

        public void setPublishEventId(int publishEventId) {
            this.publishEventId = publishEventId;
        }

        public String getEventTitle() {
            return eventTitle;
        }

        public void setEventTitle(String eventTitle) {
            this.eventTitle = eventTitle;
        }

        public String getEventDesc() {
            return eventDesc;
        }

        public void setEventDesc(String eventDesc) {
            this.eventDesc = eventDesc;
        }

        public int getCouponType() {
            return couponType;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public int getCouponStatus() {
            return couponStatus;
        }

        public void setCouponStatus(int couponStatus) {
            this.couponStatus = couponStatus;
        }

        public double getCouponPrice() {
            return couponPrice;
        }

        public void setCouponPrice(double couponPrice) {
            this.couponPrice = couponPrice;
        }

        public double getCouponBigPrice() {
            return couponBigPrice;
        }

        public void setCouponBigPrice(double couponBigPrice) {
            this.couponBigPrice = couponBigPrice;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public int getIsCheck() {
            return isCheck;
        }

        public void setIsCheck(int isCheck) {
            this.isCheck = isCheck;
        }
    }
}
