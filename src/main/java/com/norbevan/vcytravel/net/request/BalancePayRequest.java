/*
 * Everything needed to pay an order from balance: session, order kind and number, pay password,
 * amount and remark.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 余额支付订单。
 */
public class BalancePayRequest {
    private String userId;
    private String token;
    private String orderKind;
    private String orderNo;
    private String payPassword;
    private String payMoney;
    private String remark;

    /**
     * Seven string arguments in the order userId, token, orderKind, orderNo, payPassword,
     * payMoney, remark; the compiler will not catch swapped positions.
     */
    public BalancePayRequest(
            String userId, String token, String orderKind, String orderNo, String payPassword,
            String payMoney, String remark) {
        this.userId = userId;
        this.token = token;
        this.orderKind = orderKind;
        this.orderNo = orderNo;
        this.payPassword = payPassword;
        this.payMoney = payMoney;
        this.remark = remark;
    }
}
