/*
 * Builds the body for an order payment in one of three shapes, chosen by which constructor runs.
 * The five-argument form fills only identity, order number, published event id and use-car type.
 * The nine-argument form fills the payment details instead, and the ten-argument form adds the
 * published event id to those details. Any field a constructor skips stays null.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 订单微信/支付宝支付，或按优惠券重算支付金额。
 */
public class PayRequest {
    private String userId;
    private String token;
    private String orderNo;
    private String publishEventId;
    private String useCarType;
    private String orderKind;
    private String payType;
    private String payMoney;
    private String violationId;
    private String eventId;
    private String scoreSeq;

    /**
     * Leaves orderKind, payType, payMoney, violationId, eventId and scoreSeq null.
     */
    public PayRequest(String userId, String token, String orderNo, String publishEventId, String useCarType) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
        this.publishEventId = publishEventId;
        this.useCarType = useCarType;
    }

    /**
     * Leaves publishEventId and useCarType null; orderNo comes after payMoney here, not third as
     * in the five-argument form.
     */
    public PayRequest(
            String userId, String token, String orderKind, String payType, String payMoney,
            String orderNo, String violationId, String eventId, String scoreSeq) {
        this.userId = userId;
        this.token = token;
        this.orderKind = orderKind;
        this.payType = payType;
        this.payMoney = payMoney;
        this.orderNo = orderNo;
        this.violationId = violationId;
        this.eventId = eventId;
        this.scoreSeq = scoreSeq;
    }

    /**
     * Same as the nine-argument form with publishEventId appended last; only useCarType stays
     * null.
     */
    public PayRequest(
            String userId, String token, String orderKind, String payType, String payMoney,
            String orderNo, String violationId, String eventId, String scoreSeq,
            String publishEventId) {
        this.userId = userId;
        this.token = token;
        this.orderKind = orderKind;
        this.payType = payType;
        this.payMoney = payMoney;
        this.orderNo = orderNo;
        this.violationId = violationId;
        this.eventId = eventId;
        this.scoreSeq = scoreSeq;
        this.publishEventId = publishEventId;
    }
}
