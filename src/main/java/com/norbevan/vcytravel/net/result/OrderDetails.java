/*
 * Holds one order's details in plain fields that Gson fills by matching each JSON key to the field
 * of the same name, and exposes them through getter and setter pairs. The nested ViolationListBean
 * is filled the same way, one instance per element of the violationList array. The only state is
 * the fields themselves; no call order matters. A key missing from the reply leaves its field at
 * the Java default: null for String and List, 0 for int, 0.0 for double.
 */
package com.norbevan.vcytravel.net.result;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** Details of an hourly/daily/monthly order (GET_ORDER_DETAILS): car, times, fees, payments. */
public class OrderDetails {
    /**
     * Most amounts, times and descriptive values are Strings. If the reply sends a JSON number for
     * one of them, Gson stores the number's text, so 12.5 arrives as "12.5". A missing key gives
     * null, so callers must check for null before formatting or parsing these values.
     */
    private String prepay;
    private String orderNo;
    /**
     * An int code defaults to 0 when its key is missing, so a 0 cannot tell an absent value from a
     * real 0. A fractional number such as 1.5, or a JSON boolean, makes the whole parse fail
     * rather than just this field.
     */
    private int orderType;
    private int status;
    /**
     * Fields named is… are ints, not booleans, so the reply must send numbers for them. A JSON
     * true or false here makes Gson throw, and the whole object is lost.
     */
    private int isComeTakeCar;
    private String payOrderNo;
    private int invoiceStatus;
    private int isApply;
    private String timeMoney;
    private String mileageMoney;
    private String orderTimeLen;
    private String orderMileage;
    private String levelRule;
    private int isEvaluation;
    private int hourRentPrepay;
    /**
     * As a double, redMoney accepts both 3.5 and the numeric string "3.5" and yields 3.5 either
     * way. An empty or non-numeric string makes the parse fail. A missing key gives 0.0.
     */
    private double redMoney;
    private String couponMoney;
    private String addedPay;
    private String parking_fee;
    private String levelDiscountMoney;
    private String needPay;
    private String useTime;
    private String useMoney;
    private String useMileage;
    /**
     * Like redMoney, scoreMoney is a double: numeric strings are accepted, and a missing key reads
     * as 0.0, which cannot be told apart from a real zero.
     */
    private double scoreMoney;
    private String useBeginTime;
    private String useEndTime;
    private int isSendCar;
    private String pickupBranchName;
    private String sendCarMoney;
    private String sendCarAddress;
    private String returnBranchName;
    private String takeCarMoney;
    private String takeCarAddress;
    private String insurance;
    private int depositStatus;
    private String deposit;
    private int bjmpStatus;
    private String bjmp;
    private String vehNo;
    private String serviceMoney;
    /**
     * singleDiscount is also a double, so a reply value such as "0.9" parses to 0.9. An empty
     * string fails the parse.
     */
    private double singleDiscount;
    /**
     * Gson builds this list from the JSON array, and each element becomes a ViolationListBean. If
     * the key is missing or null, the field stays null rather than an empty list, so code must
     * check it before iterating.
     */
    private List<ViolationListBean> violationList;
    private String vehicleBrand;
    private String vehicleSubType;
    private String vehicleTypeName;
    private String vehicleType;
    private String mileage;
    private String electric;
    private int isElectric;
    private String seatNum;
    private String speedMode;
    private String companyName;
    private String vehPic;
    private int publishVehicleId;

    /**
     * Gson writes the fields directly and never calls these accessors. Renaming or changing a
     * getter or setter therefore does not affect parsing, but renaming a field does.
     */
    public String getPrepay() {
        return prepay;
    }

    public void setPrepay(String prepay) {
        this.prepay = prepay;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsComeTakeCar() {
        return isComeTakeCar;
    }

    public void setIsComeTakeCar(int isComeTakeCar) {
        this.isComeTakeCar = isComeTakeCar;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public int getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(int invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public int getIsApply() {
        return isApply;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }

    public String getTimeMoney() {
        return timeMoney;
    }

    public void setTimeMoney(String timeMoney) {
        this.timeMoney = timeMoney;
    }

    public String getMileageMoney() {
        return mileageMoney;
    }

    public void setMileageMoney(String mileageMoney) {
        this.mileageMoney = mileageMoney;
    }

    public String getOrderTimeLen() {
        return orderTimeLen;
    }

    public void setOrderTimeLen(String orderTimeLen) {
        this.orderTimeLen = orderTimeLen;
    }

    public String getOrderMileage() {
        return orderMileage;
    }

    public void setOrderMileage(String orderMileage) {
        this.orderMileage = orderMileage;
    }

    public String getLevelRule() {
        return levelRule;
    }

    public void setLevelRule(String levelRule) {
        this.levelRule = levelRule;
    }

    public int getIsEvaluation() {
        return isEvaluation;
    }

    public void setIsEvaluation(int isEvaluation) {
        this.isEvaluation = isEvaluation;
    }

    public int getHourRentPrepay() {
        return hourRentPrepay;
    }

    public void setHourRentPrepay(int hourRentPrepay) {
        this.hourRentPrepay = hourRentPrepay;
    }

    public double getRedMoney() {
        return redMoney;
    }

    public void setRedMoney(double redMoney) {
        this.redMoney = redMoney;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getAddedPay() {
        return addedPay;
    }

    public void setAddedPay(String addedPay) {
        this.addedPay = addedPay;
    }

    /**
     * The accessor names follow the snake-case field, so callers use getParking_fee and
     * setParking_fee. Renaming them is safe for parsing as long as the field keeps its name.
     */
    public String getParking_fee() {
        return parking_fee;
    }

    public void setParking_fee(String parking_fee) {
        this.parking_fee = parking_fee;
    }

    public String getLevelDiscountMoney() {
        return levelDiscountMoney;
    }

    public void setLevelDiscountMoney(String levelDiscountMoney) {
        this.levelDiscountMoney = levelDiscountMoney;
    }

    public String getNeedPay() {
        return needPay;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getUseMoney() {
        return useMoney;
    }

    public void setUseMoney(String useMoney) {
        this.useMoney = useMoney;
    }

    public String getUseMileage() {
        return useMileage;
    }

    public void setUseMileage(String useMileage) {
        this.useMileage = useMileage;
    }

    public double getScoreMoney() {
        return scoreMoney;
    }

    public void setScoreMoney(double scoreMoney) {
        this.scoreMoney = scoreMoney;
    }

    public String getUseBeginTime() {
        return useBeginTime;
    }

    public void setUseBeginTime(String useBeginTime) {
        this.useBeginTime = useBeginTime;
    }

    public String getUseEndTime() {
        return useEndTime;
    }

    public void setUseEndTime(String useEndTime) {
        this.useEndTime = useEndTime;
    }

    public int getIsSendCar() {
        return isSendCar;
    }

    public void setIsSendCar(int isSendCar) {
        this.isSendCar = isSendCar;
    }

    public String getPickupBranchName() {
        return pickupBranchName;
    }

    public void setPickupBranchName(String pickupBranchName) {
        this.pickupBranchName = pickupBranchName;
    }

    public String getSendCarMoney() {
        return sendCarMoney;
    }

    public void setSendCarMoney(String sendCarMoney) {
        this.sendCarMoney = sendCarMoney;
    }

    public String getSendCarAddress() {
        return sendCarAddress;
    }

    public void setSendCarAddress(String sendCarAddress) {
        this.sendCarAddress = sendCarAddress;
    }

    public String getReturnBranchName() {
        return returnBranchName;
    }

    public void setReturnBranchName(String returnBranchName) {
        this.returnBranchName = returnBranchName;
    }

    public String getTakeCarMoney() {
        return takeCarMoney;
    }

    public void setTakeCarMoney(String takeCarMoney) {
        this.takeCarMoney = takeCarMoney;
    }

    public String getTakeCarAddress() {
        return takeCarAddress;
    }

    public void setTakeCarAddress(String takeCarAddress) {
        this.takeCarAddress = takeCarAddress;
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

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public int getBjmpStatus() {
        return bjmpStatus;
    }

    public void setBjmpStatus(int bjmpStatus) {
        this.bjmpStatus = bjmpStatus;
    }

    public String getBjmp() {
        return bjmp;
    }

    public void setBjmp(String bjmp) {
        this.bjmp = bjmp;
    }

    public String getVehNo() {
        return vehNo;
    }

    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
    }

    public String getServiceMoney() {
        return serviceMoney;
    }

    public void setServiceMoney(String serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    public double getSingleDiscount() {
        return singleDiscount;
    }

    public void setSingleDiscount(double singleDiscount) {
        this.singleDiscount = singleDiscount;
    }

    /**
     * The list Gson built is returned itself, not a copy, so changes made through it alter this
     * object.
     */
    public List<ViolationListBean> getViolationList() {
        return violationList;
    }

    public void setViolationList(List<ViolationListBean> violationList) {
        this.violationList = violationList;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehicleSubType() {
        return vehicleSubType;
    }

    public void setVehicleSubType(String vehicleSubType) {
        this.vehicleSubType = vehicleSubType;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getElectric() {
        return electric;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public int getIsElectric() {
        return isElectric;
    }

    public void setIsElectric(int isElectric) {
        this.isElectric = isElectric;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public String getSpeedMode() {
        return speedMode;
    }

    public void setSpeedMode(String speedMode) {
        this.speedMode = speedMode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getVehPic() {
        return vehPic;
    }

    public void setVehPic(String vehPic) {
        this.vehPic = vehPic;
    }

    /**
     * publishVehicleId reads 0 when the reply leaves the key out, the same default as every other
     * int here.
     */
    public int getPublishVehicleId() {
        return publishVehicleId;
    }

    public void setPublishVehicleId(int publishVehicleId) {
        this.publishVehicleId = publishVehicleId;
    }

    /**
     * The class is static and nested, so Gson can create it without an OrderDetails instance. Each
     * array element becomes its own object, and keys missing from an element leave that element's
     * fields at their defaults.
     */
    public static class ViolationListBean {
        /**
         * point and payment are ints. A fractional value such as 200.5 in the reply makes the
         * parse of the whole order fail.
         */
        private int point;
        // JSON key "status"
        @SerializedName("status")
        private String statusX;
        private int payment;
        /**
         * The date stays as the reply's text; nothing here parses or checks its format.
         */
        private String dateStr;

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        /**
         * status is kept as a String, so a numeric status 1 from the reply arrives as "1" and must
         * be compared as text.
         */
        public String getStatusX() {
            return statusX;
        }

        public void setStatusX(String statusX) {
            this.statusX = statusX;
        }

        public int getPayment() {
            return payment;
        }

        public void setPayment(int payment) {
            this.payment = payment;
        }

        public String getDateStr() {
            return dateStr;
        }

        public void setDateStr(String dateStr) {
            this.dateStr = dateStr;
        }
    }
}
