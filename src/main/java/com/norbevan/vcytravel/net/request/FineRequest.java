/*
 * Gathers what is needed to start an online payment: the amount, pay channel, order kind and
 * number, a remark and a track id, plus the caller's id and token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 微信/支付宝支付订单（payType 1 微信，2 支付宝）。
 */
public class FineRequest {
    /**
     * The amount is a String, so no rounding or number formatting happens here.
     */
    private String payMoney;
    private String payType;
    private String orderKind;
    private String userId;
    private String token;
    private String orderNo;
    private String remark;
    /**
     * trackId is a primitive int, so unlike the String fields it can never be null.
     */
    private int trackId;

    public FineRequest(
            String payMoney, String payType, String orderKind, String userId, String token,
            String orderNo, String remark, int trackId) {
        this.payMoney = payMoney;
        this.payType = payType;
        this.orderKind = orderKind;
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
        this.remark = remark;
        this.trackId = trackId;
    }
}
