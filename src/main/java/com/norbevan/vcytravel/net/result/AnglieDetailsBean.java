/*
 * Holds one service record as seven plain fields, set and read back through matching accessors
 * with no validation, conversion or derived values. String fields stay null and int fields stay 0
 * until their setter is called.
 */
package com.norbevan.vcytravel.net.result;

/**
 * 天使服务记录详情。
 */
public class AnglieDetailsBean {
    private String servicePic;
    private String serviceOrderNo;
    private String userName;
    private String createTime;
    private int payWishCount;
    /**
     * Stored apart from status, and the two setters are independent, so nothing here keeps the
     * text in step with the numeric code. Setting one leaves the other as it was.
     */
    private String statusString;
    private int status;

    public String getServicePic() {
        return servicePic;
    }

    public void setServicePic(String servicePic) {
        this.servicePic = servicePic;
    }

    public String getServiceOrderNo() {
        return serviceOrderNo;
    }

    public void setServiceOrderNo(String serviceOrderNo) {
        this.serviceOrderNo = serviceOrderNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPayWishCount() {
        return payWishCount;
    }

    public void setPayWishCount(int payWishCount) {
        this.payWishCount = payWishCount;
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
