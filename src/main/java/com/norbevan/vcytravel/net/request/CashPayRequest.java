/*
 * Offline or password-free payment parameters, with amount, order, session, mode and remark.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 线下付款：payMode 1 线下付款，2 免密支付。
 */
public class CashPayRequest {
    private String payMoney;
    private String orderNo;
    private String token;
    private String userId;
    private String payMode;
    private String remark;

    /**
     * Here payMoney and orderNo come before token and userId, the reverse of most siblings.
     */
    public CashPayRequest(
            String payMoney, String orderNo, String token, String userId, String payMode,
            String remark) {
        this.payMoney = payMoney;
        this.orderNo = orderNo;
        this.token = token;
        this.userId = userId;
        this.payMode = payMode;
        this.remark = remark;
    }
}
