/*
 * Sends a new renewal time for a long-rental order; the time is a String, so its format is
 * whatever the caller supplies.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 长租续租时间。
 */
public class UpdateRenewalTimeRequest {
    private String userId;
    private String token;
    private String orderNo;
    private String renewalTime;

    public UpdateRenewalTimeRequest(String userId, String token, String orderNo, String renewalTime) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
        this.renewalTime = renewalTime;
    }
}
