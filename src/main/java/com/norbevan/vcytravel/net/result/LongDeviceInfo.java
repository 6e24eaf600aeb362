/*
 * Holds a snapshot of a long-rent car's device as fifteen independent fields with getters and
 * setters and no logic, so nothing ties the fields together or refreshes them. Position, charge,
 * remaining days and end time arrive as text, while status, isElectric and leftFrontDoor are ints
 * with no named constants here. A newer snapshot means a new object or new setter calls; the bean
 * never updates itself.
 */
package com.norbevan.vcytravel.net.result;

/** Device state of a long-rent car (GET_LONG_DEVICE_INFO_URL): position, charge, doors, key. */
public class LongDeviceInfo {
    private String snId;
    private int status;
    /**
     * Latitude and longitude are text, so mapping needs parsing; a null value makes
     * Double.parseDouble throw NullPointerException and a non-numeric one throws
     * NumberFormatException.
     */
    private String latitude;
    private String longitude;
    private String endTime;
    private int isElectric;
    private String deviceType;
    /**
     * Charge is text too, so numeric checks such as a low-charge test must parse it first.
     */
    private String electricity;
    private String remainingDay;
    /**
     * Returned exactly as stored; the bean neither masks nor clears it.
     */
    private String snPassword;
    /**
     * An int whose values get no meaning here; when unset it reads as 0, which cannot be told
     * apart from a real 0.
     */
    private int leftFrontDoor;
    private String vehNo;
    private String macAddress;
    private String pinCode;
    private String securityCode;

    public String getSnId() {
        return snId;
    }

    public void setSnId(String snId) {
        this.snId = snId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    public String getRemainingDay() {
        return remainingDay;
    }

    public void setRemainingDay(String remainingDay) {
        this.remainingDay = remainingDay;
    }

    public String getSnPassword() {
        return snPassword;
    }

    public void setSnPassword(String snPassword) {
        this.snPassword = snPassword;
    }

    public int getLeftFrontDoor() {
        return leftFrontDoor;
    }

    public void setLeftFrontDoor(int leftFrontDoor) {
        this.leftFrontDoor = leftFrontDoor;
    }

    public String getVehNo() {
        return vehNo;
    }

    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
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
}
