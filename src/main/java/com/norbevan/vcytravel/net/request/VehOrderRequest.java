/*
 * Asks for an int page of one vehicle's orders; the constructor takes page first and puts userId
 * after token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 车主车辆订单分页。
 */
public class VehOrderRequest {
    private int page;
    private String token;
    private String userId;
    private int vehId;

    public VehOrderRequest(int page, String token, String userId, int vehId) {
        this.page = page;
        this.token = token;
        this.userId = userId;
        this.vehId = vehId;
    }
}
