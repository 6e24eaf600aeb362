/*
 * Pays from the account balance for a long rental or another order kind. It carries order kind,
 * order number, violation id, amount, event and score ids, and the caller's id and token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 余额支付（长租或违章等）。
 */
public class LongBalancePayRequest {
    private String userId;
    private String token;
    private String orderKind;
    private String orderNo;
    /**
     * Both orderNo and violationId are always assigned. This class does not check which one
     * applies.
     */
    private String violationId;
    /**
     * payMoney is a String, so no rounding or number formatting happens here.
     */
    private String payMoney;
    private String eventId;
    private String scoreSeq;
    private String useCarType;

    /**
     * Leaves useCarType null. The nine-argument constructor below is identical except that it also
     * sets useCarType.
     */
    public LongBalancePayRequest(
            String userId, String token, String orderKind, String orderNo, String violationId,
            String payMoney, String eventId, String scoreSeq) {
        this.userId = userId;
        this.token = token;
        this.orderKind = orderKind;
        this.orderNo = orderNo;
        this.violationId = violationId;
        this.payMoney = payMoney;
        this.eventId = eventId;
        this.scoreSeq = scoreSeq;
    }

    public LongBalancePayRequest(
            String userId, String token, String orderKind, String orderNo, String violationId,
            String payMoney, String eventId, String scoreSeq, String useCarType) {
        this.userId = userId;
        this.token = token;
        this.orderKind = orderKind;
        this.orderNo = orderNo;
        this.violationId = violationId;
        this.payMoney = payMoney;
        this.eventId = eventId;
        this.scoreSeq = scoreSeq;
        this.useCarType = useCarType;
    }
}
