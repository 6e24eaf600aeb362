/*
 * Holds one page of service records. Each record has an order number, image URL, service type,
 * creation time and user name, plus a status given both as an int and as display text. The outer
 * bean only wraps the list and returns the stored reference, which is null until set.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/**
 * 天使服务记录分页。
 */
public class AngleHistoryBean {
    private List<WishAngleServiceOrderListBean> wishAngleServiceOrderList;

    public List<WishAngleServiceOrderListBean> getWishAngleServiceOrderList() {
        return wishAngleServiceOrderList;
    }

    public void setWishAngleServiceOrderList(List<WishAngleServiceOrderListBean> wishAngleServiceOrderList) {
        this.wishAngleServiceOrderList = wishAngleServiceOrderList;
    }

    /**
     * The class is static nested, so a list element needs no outer bean.
     */
    public static class WishAngleServiceOrderListBean {
        private String serviceOrderNo;
        private String imgUrl;
        private String wishServiceType;
        /**
         * createTime is a String, so ordering or parsing it is left to the caller.
         */
        private String createTime;
        private String userName;
        /**
         * statusString and status are separate fields; each setter changes only its own field, so
         * the two can disagree if only one of them is updated.
         */
        private String statusString;
        private int status;

        public String getServiceOrderNo() {
            return serviceOrderNo;
        }

        public void setServiceOrderNo(String serviceOrderNo) {
            this.serviceOrderNo = serviceOrderNo;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getWishServiceType() {
            return wishServiceType;
        }

        public void setWishServiceType(String wishServiceType) {
            this.wishServiceType = wishServiceType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getStatusString() {
            return statusString;
        }

        public void setStatusString(String statusString) {
            this.statusString = statusString;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
