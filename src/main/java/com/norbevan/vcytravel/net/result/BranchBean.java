/*
 * Describes one location through strings for position, address and distance and two int counts,
 * with plain accessors and no conversion. Callers do any parsing.
 */
package com.norbevan.vcytravel.net.result;

/**
 * 网点信息。
 */
public class BranchBean {
    /**
     * Coordinates are text. Double.parseDouble on them throws NumberFormatException for
     * non-numeric text and NullPointerException when the field was never set.
     */
    private String latitude;
    private String longitude;
    private String vehBrandName;
    private String address;
    /**
     * Text with no unit fixed by this class; it is not computed from the coordinates.
     */
    private String distance;
    /**
     * Both counts are ints that default to 0, so an unset count reads the same as an explicit
     * zero.
     */
    private int branchParkingNo;
    private int chargingPileNum;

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

    public String getVehBrandName() {
        return vehBrandName;
    }

    public void setVehBrandName(String vehBrandName) {
        this.vehBrandName = vehBrandName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getBranchParkingNo() {
        return branchParkingNo;
    }

    public void setBranchParkingNo(int branchParkingNo) {
        this.branchParkingNo = branchParkingNo;
    }

    public int getChargingPileNum() {
        return chargingPileNum;
    }

    public void setChargingPileNum(int chargingPileNum) {
        this.chargingPileNum = chargingPileNum;
    }
}
