/*
 * Carries the user id, token, amount, record id and payment type for a postage payment; the amount
 * stays a String, so no numeric parsing or rounding happens here.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 支付发票邮费。
 */
public class PayPostMoneyRequest {
    private String userId;
    private String token;
    private String payMoney;
    private String id;
    private String payType;

    public PayPostMoneyRequest(String userId, String token, String payMoney, String id, String payType) {
        this.userId = userId;
        this.token = token;
        this.payMoney = payMoney;
        this.id = id;
        this.payType = payType;
    }
}
