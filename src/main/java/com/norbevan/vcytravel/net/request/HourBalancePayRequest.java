/*
 * Pays a short-rental order from the account balance. It carries the order kind and number,
 * payment password, amount, and event, score and published-event ids, plus the caller's id and
 * token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 短租余额支付。
 */
public class HourBalancePayRequest {
    private String userId;
    private String token;
    private String orderKind;
    private String orderNo;
    /**
     * The payment password is stored exactly as the caller passes it; this class does no hashing.
     */
    private String payPassword;
    private String payMoney;
    private String eventId;
    /**
     * scoreSeq, eventId and publishEventId are Strings passed through unchanged.
     */
    private String scoreSeq;
    private String publishEventId;

    public HourBalancePayRequest(
            String userId, String token, String orderKind, String orderNo, String payPassword,
            String payMoney, String eventId, String scoreSeq, String publishEventId) {
        this.userId = userId;
        this.token = token;
        this.orderKind = orderKind;
        this.orderNo = orderNo;
        this.payPassword = payPassword;
        this.payMoney = payMoney;
        this.eventId = eventId;
        this.scoreSeq = scoreSeq;
        this.publishEventId = publishEventId;
    }
}
