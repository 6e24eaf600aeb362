/*
 * Cancellation parameters: session, cancel type, the network order number and a numeric track id.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 取消网约车订单。
 */
public class CancelNetOrderRequest {
    private String userId;
    private String token;
    private String type;
    private String netOrderNo;
    /**
     * The only numeric field; the rest are strings.
     */
    private int trackId;

    public CancelNetOrderRequest(String userId, String token, String type, String netOrderNo, int trackId) {
        this.userId = userId;
        this.token = token;
        this.type = type;
        this.netOrderNo = netOrderNo;
        this.trackId = trackId;
    }
}
