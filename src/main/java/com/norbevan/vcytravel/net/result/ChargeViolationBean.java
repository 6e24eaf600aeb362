/*
 * Carries one charging violation record as plain strings, with a getter and setter for each field.
 * It does no parsing or checking, so every field is null until set.
 */
package com.norbevan.vcytravel.net.result;

/**
 * 充电违规记录。
 */
public class ChargeViolationBean {
    private String serviceTelephone;
    private String remark;
    /**
     * createTime is kept as the raw string, and no date parsing happens here.
     */
    private String createTime;
    private String vehNo;
    /**
     * Up to three image addresses sit in the fixed slots oneUrl, secondUrl and thirdUrl rather
     * than in a list, so a caller that shows them must check each slot for null on its own.
     */
    private String oneUrl;
    private String secondUrl;
    private String thirdUrl;

    public String getServiceTelephone() {
        return serviceTelephone;
    }

    public void setServiceTelephone(String serviceTelephone) {
        this.serviceTelephone = serviceTelephone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getVehNo() {
        return vehNo;
    }

    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
    }

    public String getOneUrl() {
        return oneUrl;
    }

    public void setOneUrl(String oneUrl) {
        this.oneUrl = oneUrl;
    }

    public String getSecondUrl() {
        return secondUrl;
    }

    public void setSecondUrl(String secondUrl) {
        this.secondUrl = secondUrl;
    }

    public String getThirdUrl() {
        return thirdUrl;
    }

    public void setThirdUrl(String thirdUrl) {
        this.thirdUrl = thirdUrl;
    }
}
