/*
 * Parameters for a long-rental car change: session, reason and order number.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 长租换车申请。
 */
public class ChangeCarRequest {
    private String userId;
    private String token;
    private String reason;
    private String orderNo;

    /**
     * Both reason and orderNo are strings, with reason given first.
     */
    public ChangeCarRequest(String userId, String token, String reason, String orderNo) {
        this.userId = userId;
        this.token = token;
        this.reason = reason;
        this.orderNo = orderNo;
    }
}
