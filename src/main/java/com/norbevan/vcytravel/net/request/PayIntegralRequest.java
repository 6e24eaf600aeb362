/*
 * Pairs an order number with the user id and token; every field is set once in the constructor and
 * has no getter.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 订单可用积分。
 */
public class PayIntegralRequest {
    private String userId;
    private String token;
    private String orderNo;

    public PayIntegralRequest(String userId, String token, String orderNo) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
    }
}
