/*
 * Collects in one object the user's current orders, many int flags, return areas and several
 * texts, each set field by field through plain setters. Hourly and long orders each get their own
 * order number, publish vehicle id, status and key flag. The two kinds are therefore read from
 * separate fields, and both can be filled at once. Unset ints read 0, unset Strings and the
 * returnLocs list read null, and nothing here checks that the fields agree with each other.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** State of the user and the app settings (GET_SUPPORT): current orders, flags, fences, hotline. */
public class StatusBean {
    /**
     * displayInvoice and the other int members are stored as given, with no check of their allowed
     * values. An int that was never set also reads 0, so 0 can't be told apart from a value that
     * was sent.
     */
    private int displayInvoice;
    private String cancelRemind;
    private String customerMobie;
    private int isOrNotRead;
    /**
     * intetalMinute is a String, so any use of it as a number takes a parse. Integer.parseInt
     * fails on "" and on null.
     */
    private String intetalMinute;
    private String jifei;
    /**
     * isRrepay, isHourToKey and isLongToKey are ints rather than booleans. A test such as
     * getIsHourToKey() == 1 depends on the value the sender uses, and an unset flag reads 0.
     */
    private int isRrepay;
    private int isHourToKey;
    private int isLongToKey;
    private String bondMessage;
    private String returnArea;
    private int depositType;
    private String vehNo;
    /**
     * The hourly order is spread over hourOrderNo, publishHourVehId, hourStatus and
     * hourPickBranchId. An object with no hourly order set shows a null order number and 0 for
     * each of the ints.
     */
    private String hourOrderNo;
    private int publishHourVehId;
    /**
     * longOrderNo, publishLongVehId, longStatus and longOrderType hold the long order in the same
     * way. The order number is text while the vehicle id is an int, so matching the id against a
     * String id needs a conversion.
     */
    private String longOrderNo;
    private int publishLongVehId;
    private int isCallOrder;
    private int hourStatus;
    private int longStatus;
    private int hourPickBranchId;
    /**
     * minimumMoney is text. Any check of an amount against it parses it first, so "" or null has
     * to be handled before that.
     */
    private String minimumMoney;
    private int longOrderType;
    private String startAddress;
    private String endAddress;
    /**
     * The four coordinates are Strings. Double.parseDouble("31.23") gives 31.23, while null throws
     * NullPointerException and "" throws NumberFormatException, so a caller placing the start or
     * end point checks them first.
     */
    private String startLat;
    private String startLng;
    private String endLat;
    private String endLng;
    private String callOrderId;
    private String deductionPrompt;
    private int isWishUser;
    private int isWishDisplay;
    /**
     * isServiceOrder and isServiceOrderUser are Strings while the other is-prefixed members are
     * ints. A check on these two compares text, for example "1".equals(getIsServiceOrder()), and
     * that check stays false when the value is null.
     */
    private String isServiceOrder;
    private String isServiceOrderUser;
    /**
     * wishTotal is the only long here. Copying it into an int needs a cast, and that cast drops
     * high bits for values above Integer.MAX_VALUE (2147483647).
     */
    private long wishTotal;
    private int btcNum;
    private int userScore;
    private int isVerfied;
    private int haveDeposit;
    /**
     * returnLocs is null until set rather than empty, so a loop over getReturnLocs() needs a null
     * check first.
     */
    private List<ReturnLocsBean> returnLocs;

    public int getDisplayInvoice() {
        return displayInvoice;
    }

    public void setDisplayInvoice(int displayInvoice) {
        this.displayInvoice = displayInvoice;
    }

    public String getCancelRemind() {
        return cancelRemind;
    }

    public void setCancelRemind(String cancelRemind) {
        this.cancelRemind = cancelRemind;
    }

    public String getCustomerMobie() {
        return customerMobie;
    }

    public void setCustomerMobie(String customerMobie) {
        this.customerMobie = customerMobie;
    }

    public int getIsOrNotRead() {
        return isOrNotRead;
    }

    public void setIsOrNotRead(int isOrNotRead) {
        this.isOrNotRead = isOrNotRead;
    }

    public String getIntetalMinute() {
        return intetalMinute;
    }

    public void setIntetalMinute(String intetalMinute) {
        this.intetalMinute = intetalMinute;
    }

    public String getJifei() {
        return jifei;
    }

    public void setJifei(String jifei) {
        this.jifei = jifei;
    }

    public int getIsRrepay() {
        return isRrepay;
    }

    public void setIsRrepay(int isRrepay) {
        this.isRrepay = isRrepay;
    }

    public int getIsHourToKey() {
        return isHourToKey;
    }

    public void setIsHourToKey(int isHourToKey) {
        this.isHourToKey = isHourToKey;
    }

    public int getIsLongToKey() {
        return isLongToKey;
    }

    public void setIsLongToKey(int isLongToKey) {
        this.isLongToKey = isLongToKey;
    }

    public String getBondMessage() {
        return bondMessage;
    }

    public void setBondMessage(String bondMessage) {
        this.bondMessage = bondMessage;
    }

    public String getReturnArea() {
        return returnArea;
    }

    public void setReturnArea(String returnArea) {
        this.returnArea = returnArea;
    }

    public int getDepositType() {
        return depositType;
    }

    public void setDepositType(int depositType) {
        this.depositType = depositType;
    }

    public String getVehNo() {
        return vehNo;
    }

    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
    }

    public String getHourOrderNo() {
        return hourOrderNo;
    }

    public void setHourOrderNo(String hourOrderNo) {
        this.hourOrderNo = hourOrderNo;
    }

    public int getPublishHourVehId() {
        return publishHourVehId;
    }

    public void setPublishHourVehId(int publishHourVehId) {
        this.publishHourVehId = publishHourVehId;
    }

    public String getLongOrderNo() {
        return longOrderNo;
    }

    public void setLongOrderNo(String longOrderNo) {
        this.longOrderNo = longOrderNo;
    }

    public int getPublishLongVehId() {
        return publishLongVehId;
    }

    public void setPublishLongVehId(int publishLongVehId) {
        this.publishLongVehId = publishLongVehId;
    }

    public int getIsCallOrder() {
        return isCallOrder;
    }

    public void setIsCallOrder(int isCallOrder) {
        this.isCallOrder = isCallOrder;
    }

    public int getHourStatus() {
        return hourStatus;
    }

    public void setHourStatus(int hourStatus) {
        this.hourStatus = hourStatus;
    }

    public int getLongStatus() {
        return longStatus;
    }

    public void setLongStatus(int longStatus) {
        this.longStatus = longStatus;
    }

    public int getHourPickBranchId() {
        return hourPickBranchId;
    }

    public void setHourPickBranchId(int hourPickBranchId) {
        this.hourPickBranchId = hourPickBranchId;
    }

    public String getMinimumMoney() {
        return minimumMoney;
    }

    public void setMinimumMoney(String minimumMoney) {
        this.minimumMoney = minimumMoney;
    }

    public int getLongOrderType() {
        return longOrderType;
    }

    public void setLongOrderType(int longOrderType) {
        this.longOrderType = longOrderType;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLng() {
        return startLng;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
    }

    public String getEndLat() {
        return endLat;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public String getEndLng() {
        return endLng;
    }

    public void setEndLng(String endLng) {
        this.endLng = endLng;
    }

    public String getCallOrderId() {
        return callOrderId;
    }

    public void setCallOrderId(String callOrderId) {
        this.callOrderId = callOrderId;
    }

    public String getDeductionPrompt() {
        return deductionPrompt;
    }

    public void setDeductionPrompt(String deductionPrompt) {
        this.deductionPrompt = deductionPrompt;
    }

    public int getIsWishUser() {
        return isWishUser;
    }

    public void setIsWishUser(int isWishUser) {
        this.isWishUser = isWishUser;
    }

    public int getIsWishDisplay() {
        return isWishDisplay;
    }

    public void setIsWishDisplay(int isWishDisplay) {
        this.isWishDisplay = isWishDisplay;
    }

    public String getIsServiceOrder() {
        return isServiceOrder;
    }

    public void setIsServiceOrder(String isServiceOrder) {
        this.isServiceOrder = isServiceOrder;
    }

    public String getIsServiceOrderUser() {
        return isServiceOrderUser;
    }

    public void setIsServiceOrderUser(String isServiceOrderUser) {
        this.isServiceOrderUser = isServiceOrderUser;
    }

    public long getWishTotal() {
        return wishTotal;
    }

    public void setWishTotal(long wishTotal) {
        this.wishTotal = wishTotal;
    }

    public int getBtcNum() {
        return btcNum;
    }

    public void setBtcNum(int btcNum) {
        this.btcNum = btcNum;
    }

    public int getUserScore() {
        return userScore;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public int getIsVerfied() {
        return isVerfied;
    }

    public void setIsVerfied(int isVerfied) {
        this.isVerfied = isVerfied;
    }

    public int getHaveDeposit() {
        return haveDeposit;
    }

    public void setHaveDeposit(int haveDeposit) {
        this.haveDeposit = haveDeposit;
    }

    /**
     * The getter hands back the stored list itself. A caller that adds or removes entries
     * therefore changes this object's list.
     */
    public List<ReturnLocsBean> getReturnLocs() {
        return returnLocs;
    }

    public void setReturnLocs(List<ReturnLocsBean> returnLocs) {
        this.returnLocs = returnLocs;
    }

    /**
     * Each entry pairs the area as one String with an int areaType. This class does not parse the
     * area text, and an entry whose type was never set reads 0.
     */
    public static class ReturnLocsBean {
        private String area;
        private int areaType;

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public int getAreaType() {
            return areaType;
        }

        public void setAreaType(int areaType) {
            this.areaType = areaType;
        }
    }
}
