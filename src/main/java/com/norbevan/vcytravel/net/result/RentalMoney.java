/*
 * Holds the parts of a rent estimate as separate values. Nothing here adds them up, so any total
 * is the caller's sum of the parsed fields.
 */
package com.norbevan.vcytravel.net.result;

/** Rent estimate of a car for the chosen time (GET_RENT_MONEY). */
public class RentalMoney {
    private String mileageMoney;
    private String timeRentMoney;
    private String serviceCharge;
    private String insurance;
    private String bjmp;
    /**
     * levelDiscountMoney is a boxed Double, unlike the String fields around it, so it can be null.
     * Unboxing it, as in double d = getLevelDiscountMoney(), throws NullPointerException when it
     * was never set.
     */
    private Double levelDiscountMoney;
    private String rent;

    public String getMileageMoney() {
        return mileageMoney;
    }

    public void setMileageMoney(String mileageMoney) {
        this.mileageMoney = mileageMoney;
    }

    public String getTimeRentMoney() {
        return timeRentMoney;
    }

    public void setTimeRentMoney(String timeRentMoney) {
        this.timeRentMoney = timeRentMoney;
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

    public String getBjmp() {
        return bjmp;
    }

    public void setBjmp(String bjmp) {
        this.bjmp = bjmp;
    }

    public Double getLevelDiscountMoney() {
        return levelDiscountMoney;
    }

    public void setLevelDiscountMoney(Double levelDiscountMoney) {
        this.levelDiscountMoney = levelDiscountMoney;
    }

    public String getRent() {
        return rent;
    }

    public void setRent(String rent) {
        this.rent = rent;
    }
}
