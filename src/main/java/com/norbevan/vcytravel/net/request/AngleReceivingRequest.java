/*
 * Parameter object pairing the user's id and token with the serviceNo of the order being acted on;
 * fields are set only here.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 天使接单或催单。
 */
public class AngleReceivingRequest {
    private String userId;
    private String token;
    private String serviceNo;

    public AngleReceivingRequest(String userId, String token, String serviceNo) {
        this.userId = userId;
        this.token = token;
        this.serviceNo = serviceNo;
    }
}
