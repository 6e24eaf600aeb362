/*
 * Starts an online payment for a long-rental order. It sends the order number, event id, pay
 * channel and car-use type with the caller's id and token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 长租微信/支付宝支付。
 */
public class LongPayRequest {
    private String userId;
    private String token;
    private String orderNo;
    private String eventId;
    /**
     * payType and useCarType are Strings passed unchanged.
     */
    private String payType;
    private String useCarType;

    public LongPayRequest(
            String userId, String token, String orderNo, String eventId, String payType,
            String useCarType) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
        this.eventId = eventId;
        this.payType = payType;
        this.useCarType = useCarType;
    }
}
