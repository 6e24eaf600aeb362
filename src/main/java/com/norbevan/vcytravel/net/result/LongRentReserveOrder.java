/*
 * Holds a reserved long-rent order as seventeen independent fields with getters and setters and no
 * logic. Pick-up and return each have a start and end time as text, the car has type,
 * configuration, plate, picture and rent amount, and the branches appear as an int id and two
 * names. Five ints, pickupBranchId, isJumpBranchVehicle, time, isSendCar and isComeTakeCar, read 0
 * when unset, and the bean gives none of their values a meaning.
 */
package com.norbevan.vcytravel.net.result;

/** Reserved long-rent order (GET_LONG_RENT_RESERVE_ORDER_URL): car, branches, time windows. */
public class LongRentReserveOrder {
    /**
     * All four window bounds are text; nothing checks their format or that each start precedes its
     * end, so code comparing them must parse them first.
     */
    private String pickUpStartTime;
    private String pickUpEndTime;
    private String returnStartTime;
    private String returnEndTime;
    private int isJumpBranchVehicle;
    private String vehicleUrl;
    /**
     * Only the pick-up branch has an id; the rent branch is held by name alone, so code needing a
     * branch id for it cannot get one from this bean.
     */
    private int pickupBranchId;
    private String vehicleType;
    private String vehicleConfigure;
    /**
     * Rent is text, so arithmetic needs parsing; it is null when unset.
     */
    private String vehicleRentMoney;
    /**
     * A bare int whose unit is not set here; an unset value reads as 0.
     */
    private int time;
    private int isSendCar;
    private int isComeTakeCar;
    private String pickupBranchName;
    private String rentBranchName;
    /**
     * maskUrl and vehicleUrl are separate strings, and neither is checked or built from the other.
     */
    private String maskUrl;
    private String vehicleNo;

    public String getPickUpStartTime() {
        return pickUpStartTime;
    }

    public void setPickUpStartTime(String pickUpStartTime) {
        this.pickUpStartTime = pickUpStartTime;
    }

    public String getPickUpEndTime() {
        return pickUpEndTime;
    }

    public void setPickUpEndTime(String pickUpEndTime) {
        this.pickUpEndTime = pickUpEndTime;
    }

    public String getReturnStartTime() {
        return returnStartTime;
    }

    public void setReturnStartTime(String returnStartTime) {
        this.returnStartTime = returnStartTime;
    }

    public String getReturnEndTime() {
        return returnEndTime;
    }

    public void setReturnEndTime(String returnEndTime) {
        this.returnEndTime = returnEndTime;
    }

    public int getIsJumpBranchVehicle() {
        return isJumpBranchVehicle;
    }

    public void setIsJumpBranchVehicle(int isJumpBranchVehicle) {
        this.isJumpBranchVehicle = isJumpBranchVehicle;
    }

    public String getVehicleUrl() {
        return vehicleUrl;
    }

    public void setVehicleUrl(String vehicleUrl) {
        this.vehicleUrl = vehicleUrl;
    }

    public int getPickupBranchId() {
        return pickupBranchId;
    }

    public void setPickupBranchId(int pickupBranchId) {
        this.pickupBranchId = pickupBranchId;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleConfigure() {
        return vehicleConfigure;
    }

    public void setVehicleConfigure(String vehicleConfigure) {
        this.vehicleConfigure = vehicleConfigure;
    }

    public String getVehicleRentMoney() {
        return vehicleRentMoney;
    }

    public void setVehicleRentMoney(String vehicleRentMoney) {
        this.vehicleRentMoney = vehicleRentMoney;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getIsSendCar() {
        return isSendCar;
    }

    public void setIsSendCar(int isSendCar) {
        this.isSendCar = isSendCar;
    }

    public int getIsComeTakeCar() {
        return isComeTakeCar;
    }

    public void setIsComeTakeCar(int isComeTakeCar) {
        this.isComeTakeCar = isComeTakeCar;
    }

    public String getPickupBranchName() {
        return pickupBranchName;
    }

    public void setPickupBranchName(String pickupBranchName) {
        this.pickupBranchName = pickupBranchName;
    }

    public String getRentBranchName() {
        return rentBranchName;
    }

    public void setRentBranchName(String rentBranchName) {
        this.rentBranchName = rentBranchName;
    }

    public String getMaskUrl() {
        return maskUrl;
    }

    public void setMaskUrl(String maskUrl) {
        this.maskUrl = maskUrl;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }
}
