/*
 * Holds the evaluation of one order as plain fields with getters and setters and no logic. Ratings
 * are floats, times and the address are raw strings, and up to three photo addresses sit in fixed
 * slots.
 */
package com.norbevan.vcytravel.net.result;

/** Evaluation of a finished order as read back by CHECK_EVALUATE (ratings, remarks, photos, feedback state). */
public class EvaluateDetailBean {
    /**
     * isRetrospect is an int flag rather than a boolean and reads 0 until set.
     */
    private int isRetrospect;
    private String vehNo;
    /**
     * retroactiveDate, endTime and evaluateTime are kept as strings, and no date parsing or
     * comparison happens here.
     */
    private String retroactiveDate;
    /**
     * serviceTelephone is a plain string with no format check.
     */
    private String serviceTelephone;
    /**
     * describe and remark are two separate texts, and neither is trimmed or length-checked.
     */
    private String describe;
    private String endTime;
    private String orderNo;
    private String evaluateTime;
    private String address;
    /**
     * start, healthStar and standardStar are floats, so half stars such as 4.5 fit. Each defaults
     * to 0.0f when unset.
     */
    private float start;
    private float healthStar;
    private float standardStar;
    private String remark;
    /**
     * urlOne, urlSecond and urlThird are fixed slots rather than a list. Any of them may be null,
     * so callers check each one before loading an image.
     */
    private String urlOne;
    private String urlSecond;
    private String urlThird;

    public int getIsRetrospect() {
        return isRetrospect;
    }

    public void setIsRetrospect(int isRetrospect) {
        this.isRetrospect = isRetrospect;
    }

    public String getVehNo() {
        return vehNo;
    }

    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
    }

    public String getRetroactiveDate() {
        return retroactiveDate;
    }

    public void setRetroactiveDate(String retroactiveDate) {
        this.retroactiveDate = retroactiveDate;
    }

    public String getServiceTelephone() {
        return serviceTelephone;
    }

    public void setServiceTelephone(String serviceTelephone) {
        this.serviceTelephone = serviceTelephone;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(String evaluateTime) {
        this.evaluateTime = evaluateTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getStart() {
        return start;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public float getHealthStar() {
        return healthStar;
    }

    public void setHealthStar(float healthStar) {
        this.healthStar = healthStar;
    }

    public float getStandardStar() {
        return standardStar;
    }

    public void setStandardStar(float standardStar) {
        this.standardStar = standardStar;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrlOne() {
        return urlOne;
    }

    public void setUrlOne(String urlOne) {
        this.urlOne = urlOne;
    }

    public String getUrlSecond() {
        return urlSecond;
    }

    public void setUrlSecond(String urlSecond) {
        this.urlSecond = urlSecond;
    }

    public String getUrlThird() {
        return urlThird;
    }

    public void setUrlThird(String urlThird) {
        this.urlThird = urlThird;
    }
}
