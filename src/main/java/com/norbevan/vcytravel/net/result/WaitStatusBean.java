/*
 * Stores one status snapshot: an int status code with driver name, phone, plate, a position, a
 * minute count, an amount and a hint text. Every value except status is a String, including the
 * position, so map code must parse lat and lng before use. Nothing in this class interprets the
 * status code.
 */
package com.norbevan.vcytravel.net.result;

/** State of a called car (GET_STATUS): driver, position, cancel fee. */
public class WaitStatusBean {
    /**
     * Reads 0 when never set, so an absent status cannot be told apart from a status of 0.
     */
    private int status;
    private String driverName;
    private String mobile;
    private String vehNo;
    /**
     * Coordinates are text; Double.parseDouble throws on null or malformed values, so guard before
     * parsing.
     */
    private String lat;
    private String lng;
    private String minute;
    private String money;
    private String tishi;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVehNo() {
        return vehNo;
    }

    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTishi() {
        return tishi;
    }

    public void setTishi(String tishi) {
        this.tishi = tishi;
    }
}
