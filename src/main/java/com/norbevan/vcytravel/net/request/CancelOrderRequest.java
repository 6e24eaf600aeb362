/*
 * Carries both order numbers together with the type, so a caller fills whichever number that type
 * uses.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 取消订单：type 2 时用 netOrderNo，type 1 时用 orderNo。
 */
public class CancelOrderRequest {
    private String userId;
    private String token;
    private String type;
    private String netOrderNo;
    private String orderNo;
    private int trackId;

    /**
     * Positional order is netOrderNo then orderNo; both are strings, so swapping them compiles.
     */
    public CancelOrderRequest(
            String userId, String token, String type, String netOrderNo, String orderNo,
            int trackId) {
        this.userId = userId;
        this.token = token;
        this.type = type;
        this.netOrderNo = netOrderNo;
        this.orderNo = orderNo;
        this.trackId = trackId;
    }
}
