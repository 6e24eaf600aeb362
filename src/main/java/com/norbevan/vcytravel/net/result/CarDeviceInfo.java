/*
 * Carries the device identifiers, connection codes, position, usage figures and status ints for
 * one vehicle as plain fields. Each value goes in through its setter and comes out unchanged, so
 * no figure is derived from another.
 */
package com.norbevan.vcytravel.net.result;

/**
 * 订单车辆的设备与车况信息；mileage 单位为米。
 */
public class CarDeviceInfo {
    private String sn;
    private String snId;
    private String snPassword;
    private int status;
    private String vehNo;
    /**
     * Text, unlike the int mileage field below, so the two distance figures are parsed differently
     * and are never compared here.
     */
    private String surplseMileage;
    private String useMileageMoney;
    private String useTimeMoney;
    private String useTime;
    /**
     * An int flag, used as it stands; it is 0 until set.
     */
    private int havaLanya;
    /**
     * The PIN, MAC address and security code strings are returned exactly as stored, with no
     * format check.
     */
    private String pinCode;
    private String macAddress;
    private String securityCode;
    /**
     * Coordinates are kept as strings, so callers parse them before any map or distance maths.
     */
    private String latitude;
    private String longitude;
    /**
     * An int in metres tops out at 2,147,483,647, which is about 2,147,483 km.
     */
    private int mileage;
    /**
     * Kept as an int rather than a boolean; there is no mapping of its values here.
     */
    private int isElectric;
    private String deviceType;
    /**
     * A string, so any numeric level has to be parsed by the caller.
     */
    private String electricity;
    /**
     * An int state for the door, 0 until set, with no meaning assigned in this class.
     */
    private int leftFrontDoor;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSnId() {
        return snId;
    }

    public void setSnId(String snId) {
        this.snId = snId;
    }

    public String getSnPassword() {
        return snPassword;
    }

    public void setSnPassword(String snPassword) {
        this.snPassword = snPassword;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVehNo() {
        return vehNo;
    }

    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
    }

    public String getSurplseMileage() {
        return surplseMileage;
    }

    public void setSurplseMileage(String surplseMileage) {
        this.surplseMileage = surplseMileage;
    }

    public String getUseMileageMoney() {
        return useMileageMoney;
    }

    public void setUseMileageMoney(String useMileageMoney) {
        this.useMileageMoney = useMileageMoney;
    }

    public String getUseTimeMoney() {
        return useTimeMoney;
    }

    public void setUseTimeMoney(String useTimeMoney) {
        this.useTimeMoney = useTimeMoney;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public int getHavaLanya() {
        return havaLanya;
    }

    public void setHavaLanya(int havaLanya) {
        this.havaLanya = havaLanya;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public int getIsElectric() {
        return isElectric;
    }

    public void setIsElectric(int isElectric) {
        this.isElectric = isElectric;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getElectricity() {
        return electricity;
    }

    public void setElectricity(String electricity) {
        this.electricity = electricity;
    }

    public int getLeftFrontDoor() {
        return leftFrontDoor;
    }

    public void setLeftFrontDoor(int leftFrontDoor) {
        this.leftFrontDoor = leftFrontDoor;
    }
}
