/*
 * Holds details of one helper and the help order tied to a user: contact and profile strings,
 * service counts, an average rating and the order status both as a number and as text. It is a
 * plain bean with getters and setters only and does not implement Parcelable. Fields are null or 0
 * until set.
 */
package com.norbevan.vcytravel.net.result;

/** The helper (wish angel) serving a user and the state of the help order (GET_ANGEL_INFO_URL). */
public class UserAngelDetailBean {
    private String mobileAccount;
    private String statusStr;
    private String userName;
    private int serviceCount;
    /**
     * wishUserTime is kept as a string, so no time parsing or time zone applies here.
     */
    private String wishUserTime;
    private String avatarFileIdUrl;
    private String sex;
    /**
     * haveWishCount is a string while payWishCount and serviceCount are ints, so only this one
     * needs parsing before arithmetic.
     */
    private String haveWishCount;
    /**
     * A float, so an unset rating reads 0.0f and looks the same as a real zero average.
     */
    private float serviceAveEvaluation;
    private String serviceRemind;
    private String angleServiceOrderNo;
    /**
     * status and statusStr are set separately; changing one leaves the other as it was.
     */
    private int status;
    private int payWishCount;
    private String wishNum;

    public String getMobileAccount() {
        return mobileAccount;
    }

    public void setMobileAccount(String mobileAccount) {
        this.mobileAccount = mobileAccount;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public String getWishUserTime() {
        return wishUserTime;
    }

    public void setWishUserTime(String wishUserTime) {
        this.wishUserTime = wishUserTime;
    }

    public String getAvatarFileIdUrl() {
        return avatarFileIdUrl;
    }

    public void setAvatarFileIdUrl(String avatarFileIdUrl) {
        this.avatarFileIdUrl = avatarFileIdUrl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHaveWishCount() {
        return haveWishCount;
    }

    public void setHaveWishCount(String haveWishCount) {
        this.haveWishCount = haveWishCount;
    }

    public float getServiceAveEvaluation() {
        return serviceAveEvaluation;
    }

    public void setServiceAveEvaluation(float serviceAveEvaluation) {
        this.serviceAveEvaluation = serviceAveEvaluation;
    }

    public String getServiceRemind() {
        return serviceRemind;
    }

    public void setServiceRemind(String serviceRemind) {
        this.serviceRemind = serviceRemind;
    }

    public String getAngleServiceOrderNo() {
        return angleServiceOrderNo;
    }

    public void setAngleServiceOrderNo(String angleServiceOrderNo) {
        this.angleServiceOrderNo = angleServiceOrderNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPayWishCount() {
        return payWishCount;
    }

    public void setPayWishCount(int payWishCount) {
        this.payWishCount = payWishCount;
    }

    public String getWishNum() {
        return wishNum;
    }

    public void setWishNum(String wishNum) {
        this.wishNum = wishNum;
    }
}
