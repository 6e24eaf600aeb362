/*
 * Holds one order summary as a mutable carrier: every field is private and is reached only through
 * a plain getter/setter pair, with no checks, defaults or conversions. Prices, fees, times and the
 * shop id are text, while the deposit status and the company and vehicle-type ids are ints.
 * Callers therefore parse the text themselves, and an int that was never set reads 0.
 */
package com.norbevan.vcytravel.net.result;

/** Privilege-price order before submit (GET_PRIVILEGE_ORDER). */
public class PrivilegeOrderBean {
    /**
     * The money values here are Strings, so a caller that does arithmetic parses them first. A
     * value such as "200.00" keeps its trailing zeros for display, and null stays null until set.
     */
    private String deposit;
    private String bjmp;
    /**
     * startTime and endTime are plain text. Nothing here parses or orders them, so a start later
     * than the end is stored exactly as given.
     */
    private String startTime;
    private String endTime;
    private String shopName;
    private String name;
    private String gearBox;
    private String companyName;
    private String picUrl;
    private String price;
    private String serviceCharge;
    private String insurance;
    /**
     * depositStatus is a primitive int, so an order whose data never sets it reads 0, and that
     * can't be told apart from a real 0.
     */
    private int depositStatus;
    /**
     * shopId is text while companyId and companyVehicleTypeId are ints. Passing the shop id where
     * a number is needed takes a parse, and Integer.parseInt("") throws NumberFormatException.
     */
    private String shopId;
    private String scsmMileagePrice;
    private String smqcMileagePrice;
    private int companyId;
    private int companyVehicleTypeId;

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getBjmp() {
        return bjmp;
    }

    public void setBjmp(String bjmp) {
        this.bjmp = bjmp;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGearBox() {
        return gearBox;
    }

    public void setGearBox(String gearBox) {
        this.gearBox = gearBox;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public int getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getScsmMileagePrice() {
        return scsmMileagePrice;
    }

    public void setScsmMileagePrice(String scsmMileagePrice) {
        this.scsmMileagePrice = scsmMileagePrice;
    }

    public String getSmqcMileagePrice() {
        return smqcMileagePrice;
    }

    public void setSmqcMileagePrice(String smqcMileagePrice) {
        this.smqcMileagePrice = smqcMileagePrice;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getCompanyVehicleTypeId() {
        return companyVehicleTypeId;
    }

    public void setCompanyVehicleTypeId(int companyVehicleTypeId) {
        this.companyVehicleTypeId = companyVehicleTypeId;
    }
}
