/*
 * Carries the details of one vehicle: price, owning company and shop, model texts, plate, picture
 * address, deposit state and amount, and pickup branch. Every member is a plain field with a
 * getter and setter, with no checks and no derived values. Most descriptive values are Strings,
 * while the ids, the prepay amount and the deposit status are ints that read 0 when never set.
 */
package com.norbevan.vcytravel.net.result;

/** Details of a car before ordering it (GET_VEHDETAIL / LONG_GETRENTDETAIL). */
public class VehDetail {
    /**
     * An int, so it holds whole units only, unlike deposit below, which is kept as text.
     */
    private int hourRentPrepay;
    private String companyName;
    private String brandName;
    private String typeName;
    private String vehicleType;
    /**
     * These values are Strings, so any numeric use needs parsing by the caller, and parsing fails
     * on null or non-numeric text.
     */
    private String electric;
    private String mileage;
    private String seatNum;
    private String vehNo;
    private String gearBox;
    /**
     * Passed through as stored; null until set, so any image loader given this value must accept
     * null.
     */
    private String picUrl;
    /**
     * The status and the deposit amount are stored independently; no code here derives one from
     * the other.
     */
    private int depositStatus;
    private String deposit;
    /**
     * Company, shop and company type ids are ints whose unset value is 0.
     */
    private int companyId;
    private int shopId;
    private int companyTypeId;
    /**
     * The name's accessors are spelled getPickupBranchName while the id's are getPickUpBranchId;
     * callers must use each spelling as it stands.
     */
    private String pickupBranchName;
    private int pickUpBranchId;
    /**
     * vehId and publishVehId are separate int fields; nothing here derives one from the other.
     */
    private int vehId;
    private int publishVehId;

    public int getHourRentPrepay() {
        return hourRentPrepay;
    }

    public void setHourRentPrepay(int hourRentPrepay) {
        this.hourRentPrepay = hourRentPrepay;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getElectric() {
        return electric;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public String getVehNo() {
        return vehNo;
    }

    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
    }

    public String getGearBox() {
        return gearBox;
    }

    public void setGearBox(String gearBox) {
        this.gearBox = gearBox;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getCompanyTypeId() {
        return companyTypeId;
    }

    public void setCompanyTypeId(int companyTypeId) {
        this.companyTypeId = companyTypeId;
    }

    public String getPickupBranchName() {
        return pickupBranchName;
    }

    public void setPickupBranchName(String pickupBranchName) {
        this.pickupBranchName = pickupBranchName;
    }

    public int getPickUpBranchId() {
        return pickUpBranchId;
    }

    public void setPickUpBranchId(int pickUpBranchId) {
        this.pickUpBranchId = pickUpBranchId;
    }

    public int getVehId() {
        return vehId;
    }

    public void setVehId(int vehId) {
        this.vehId = vehId;
    }

    public int getPublishVehId() {
        return publishVehId;
    }

    public void setPublishVehId(int publishVehId) {
        this.publishVehId = publishVehId;
    }
}
