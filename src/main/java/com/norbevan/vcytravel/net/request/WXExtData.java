/*
 * Tags a payment with an int order type, a status String and an order number, all set at
 * construction.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 微信支付附带数据（type 1 短租，2 长租）。
 */
public class WXExtData {
    private int type;
    private String status;
    private String orderNo;

    public WXExtData(int type, String status, String orderNo) {
        this.type = type;
        this.status = status;
        this.orderNo = orderNo;
    }
}
