/*
 * Order-number lookup parameters shared by several order actions, with an optional longType.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 按订单号查询（订单详情、发票、取消长租等）。
 */
public class AskForInvoiceRequest {
    private String userId;
    private String token;
    private String orderNo;
    private String longType;

    /**
     * longType stays null in this form.
     */
    public AskForInvoiceRequest(String userId, String token, String orderNo) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
    }

    /**
     * The only way to set longType.
     */
    public AskForInvoiceRequest(String userId, String token, String orderNo, String longType) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
        this.longType = longType;
    }
}
