/*
 * Holds one service order's detail: an int order status, plus text for the service number, wish
 * count, avatar, button label, service status, type, verification, user name and a tip. Only
 * orderStatus is numeric; every other value, counts included, is a String kept as received. It is
 * a no-argument bean filled through setters, and unset fields stay 0 or null.
 */
package com.norbevan.vcytravel.net.result;

/**
 * 天使服务详情。
 */
public class AngleServiceBean {
    private int orderStatus;
    private String serviceNo;
    /**
     * wishCount is a String, so adding to it needs parsing first; for example, "3" + 1 in Java
     * gives "31".
     */
    private String wishCount;
    private String avatarUrl;
    /**
     * buttonStatusString is independent of orderStatus, so setting one leaves the other unchanged.
     */
    private String buttonStatusString;
    private String serviceStatus;
    private String typeString;
    private String verfiedString;
    private String userName;
    private String tip;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    public String getWishCount() {
        return wishCount;
    }

    public void setWishCount(String wishCount) {
        this.wishCount = wishCount;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getButtonStatusString() {
        return buttonStatusString;
    }

    public void setButtonStatusString(String buttonStatusString) {
        this.buttonStatusString = buttonStatusString;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getTypeString() {
        return typeString;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    public String getVerfiedString() {
        return verfiedString;
    }

    public void setVerfiedString(String verfiedString) {
        this.verfiedString = verfiedString;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
