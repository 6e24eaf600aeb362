/*
 * Holds the device and status details of one official vehicle as flat fields with getters and
 * setters and no behaviour. Coordinates arrive as strings, so a caller building a map point must
 * parse latitude and longitude itself. mileage, isElectric and leftFrontDoor are ints that default
 * to 0.
 */
package com.norbevan.vcytravel.net.result;

/**
 * 公务车设备与车况信息。
 */
public class CmsBean {
    /**
     * snId and sn are separate string fields, and neither is checked for being empty.
     */
    private String snId;
    private String sn;
    /**
     * snPassword, pinCode and securityCode are held as plain strings with no masking or checking.
     */
    private String snPassword;
    private String macAddress;
    private String pinCode;
    private String securityCode;
    /**
     * latitude and longitude are strings, not doubles. Parsing them with Double.parseDouble fails
     * on null or non-numeric text.
     */
    private String latitude;
    private String longitude;
    private String vehNo;
    /**
     * mileage is an int, so it cannot hold values above Integer.MAX_VALUE.
     */
    private int mileage;
    private int isElectric;
    /**
     * electricity is a string while isElectric is an int, so the two are read and compared in
     * different ways.
     */
    private String electricity;
    private int leftFrontDoor;

    public String getSnId() {
        return snId;
    }

    public void setSnId(String snId) {
        this.snId = snId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSnPassword() {
        return snPassword;
    }

    public void setSnPassword(String snPassword) {
        this.snPassword = snPassword;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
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

    public String getVehNo() {
        return vehNo;
    }

    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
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
