/*
 * Holds the car the user currently has on long rent as fifteen independent fields with getters and
 * setters and no logic: device and code text, branch and address, distance and picture, brand and
 * plate, position, condition and the continuation window. Two int flags, isVehicleSend and
 * isContinued, read as 0 when unset, and the bean gives their values no meaning; the continuation
 * start and end are text the bean never compares or checks.
 */
package com.norbevan.vcytravel.net.result;

/** The long-rent car the user holds (GET_LONG_RENT_EXIST_CAR_INFO_URL). */
public class LongRentCarInfoBean {
    private String sn;
    private String code;
    private String address;
    private String branchName;
    /**
     * Distance is text, so sorting or comparing cars by it needs parsing first; string order would
     * put 10 before 9.
     */
    private String distance;
    private String picUrl;
    private String vehBrandName;
    private String vehNo;
    private int isVehicleSend;
    private String vehicleCondition;
    /**
     * Coordinates are text; Double.parseDouble throws NullPointerException on an unset value and
     * NumberFormatException on a non-number, so map code must handle both.
     */
    private String vehLatitude;
    private String vehLongitude;
    private int isContinued;
    /**
     * Start and end of the continuation are separate strings; nothing checks that start comes
     * before end, and they stay null if never set.
     */
    private String startTimeContinued;
    private String endTimeContinued;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVehBrandName() {
        return vehBrandName;
    }

    public void setVehBrandName(String vehBrandName) {
        this.vehBrandName = vehBrandName;
    }

    public String getVehNo() {
        return vehNo;
    }

    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
    }

    public int getIsVehicleSend() {
        return isVehicleSend;
    }

    public void setIsVehicleSend(int isVehicleSend) {
        this.isVehicleSend = isVehicleSend;
    }

    public String getVehicleCondition() {
        return vehicleCondition;
    }

    public void setVehicleCondition(String vehicleCondition) {
        this.vehicleCondition = vehicleCondition;
    }

    public String getVehLatitude() {
        return vehLatitude;
    }

    public void setVehLatitude(String vehLatitude) {
        this.vehLatitude = vehLatitude;
    }

    public String getVehLongitude() {
        return vehLongitude;
    }

    public void setVehLongitude(String vehLongitude) {
        this.vehLongitude = vehLongitude;
    }

    public int getIsContinued() {
        return isContinued;
    }

    public void setIsContinued(int isContinued) {
        this.isContinued = isContinued;
    }

    public String getStartTimeContinued() {
        return startTimeContinued;
    }

    public void setStartTimeContinued(String startTimeContinued) {
        this.startTimeContinued = startTimeContinued;
    }

    public String getEndTimeContinued() {
        return endTimeContinued;
    }

    public void setEndTimeContinued(String endTimeContinued) {
        this.endTimeContinued = endTimeContinued;
    }
}
