/*
 * Holds the fields of one help service order as plain strings plus one int status, with getters
 * and setters and no logic.
 */
package com.norbevan.vcytravel.net.result;

/** A help (wish angel) service order as seen by the user who asked for help (GET_HELP_PERSON_INFO_URL). */
public class HelpPersonInfoBean {
    /**
     * servicePic holds a picture address string and may be null.
     */
    private String servicePic;
    private String wishType;
    private String serviceOrderNo;
    /**
     * payWishCount is a string, not a number, so arithmetic on it needs parsing, which fails on
     * null or non-numeric text.
     */
    private String payWishCount;
    /**
     * wishTime is a raw string, and no date parsing happens here.
     */
    private String wishTime;
    private String wishName;
    /**
     * The wishStatus text and the int status are separate fields, and nothing here keeps them in
     * step.
     */
    private String wishStatus;
    /**
     * status defaults to 0 when never set.
     */
    private int status;

    public String getServicePic() {
        return servicePic;
    }

    public void setServicePic(String servicePic) {
        this.servicePic = servicePic;
    }

    public String getWishType() {
        return wishType;
    }

    public void setWishType(String wishType) {
        this.wishType = wishType;
    }

    public String getServiceOrderNo() {
        return serviceOrderNo;
    }

    public void setServiceOrderNo(String serviceOrderNo) {
        this.serviceOrderNo = serviceOrderNo;
    }

    public String getPayWishCount() {
        return payWishCount;
    }

    public void setPayWishCount(String payWishCount) {
        this.payWishCount = payWishCount;
    }

    public String getWishTime() {
        return wishTime;
    }

    public void setWishTime(String wishTime) {
        this.wishTime = wishTime;
    }

    public String getWishName() {
        return wishName;
    }

    public void setWishName(String wishName) {
        this.wishName = wishName;
    }

    public String getWishStatus() {
        return wishStatus;
    }

    public void setWishStatus(String wishStatus) {
        this.wishStatus = wishStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
