/*
 * Asks for the breakdown of the amount still owed on an order, optionally with a car-use type.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 待支付金额明细。
 */
public class MoneyDetailRequest {
    private String userId;
    private String token;
    private String orderNo;
    private String useCarType;

    /**
     * useCarType stays null in this form. Use the four-argument constructor when the car-use type
     * is known.
     */
    public MoneyDetailRequest(String userId, String token, String orderNo) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
    }

    public MoneyDetailRequest(String userId, String token, String orderNo, String useCarType) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
        this.useCarType = useCarType;
    }
}
