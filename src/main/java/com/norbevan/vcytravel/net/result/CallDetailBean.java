/*
 * Holds five trip figures as strings with plain accessors, with no parsing or summing.
 */
package com.norbevan.vcytravel.net.result;

/**
 * 网约车行程费用明细；time 为分钟数。
 */
public class CallDetailBean {
    /**
     * Stored as text, so callers must parse it before doing arithmetic. Integer.parseInt throws
     * NumberFormatException on text such as a decimal or an empty string.
     */
    private String time;
    private String mileage;
    /**
     * The amounts are separate strings; nothing here checks that they add up to each other.
     */
    private String price;
    private String carFee;
    private String useMoney;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCarFee() {
        return carFee;
    }

    public void setCarFee(String carFee) {
        this.carFee = carFee;
    }

    public String getUseMoney() {
        return useMoney;
    }

    public void setUseMoney(String useMoney) {
        this.useMoney = useMoney;
    }
}
