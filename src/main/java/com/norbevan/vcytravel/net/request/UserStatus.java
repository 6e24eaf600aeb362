/*
 * Holds the answer to whether a user may use a car: review status and its tips, a deposit amount
 * and tip, an arrears flag and tip, an order number, a prompt and a click flag. It is a plain bean
 * with a no-argument constructor and a getter and setter for each field, so it is filled field by
 * field after construction. Any field that is never set stays 0, 0.0 or null.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 能否用车的检查结果：认证状态（2 为已通过）、待交押金、欠费（1 为有欠费）及提示语。
 */
public class UserStatus {
    private int status;
    private String statusTip;
    private String examineTip;
    /**
     * The deposit is a double, so money values carry binary rounding, and an unset deposit reads
     * 0.0, the same as a reported amount of zero.
     */
    private double deposit;
    private String depositTip;
    /**
     * An unset value reads as 0, not 1.
     */
    private int qianfei;
    private String qianfeiTip;
    private String orderNo;
    private String wishPayPrompt;
    /**
     * This int flag is 0 until it is set.
     */
    private int isClickWish;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusTip() {
        return statusTip;
    }

    public void setStatusTip(String statusTip) {
        this.statusTip = statusTip;
    }

    public String getExamineTip() {
        return examineTip;
    }

    public void setExamineTip(String examineTip) {
        this.examineTip = examineTip;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public String getDepositTip() {
        return depositTip;
    }

    public void setDepositTip(String depositTip) {
        this.depositTip = depositTip;
    }

    public int getQianfei() {
        return qianfei;
    }

    public void setQianfei(int qianfei) {
        this.qianfei = qianfei;
    }

    public String getQianfeiTip() {
        return qianfeiTip;
    }

    public void setQianfeiTip(String qianfeiTip) {
        this.qianfeiTip = qianfeiTip;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getWishPayPrompt() {
        return wishPayPrompt;
    }

    public void setWishPayPrompt(String wishPayPrompt) {
        this.wishPayPrompt = wishPayPrompt;
    }

    public int getIsClickWish() {
        return isClickWish;
    }

    public void setIsClickWish(int isClickWish) {
        this.isClickWish = isClickWish;
    }
}
