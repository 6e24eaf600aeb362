/*
 * Bundles the user id and token with a published vehicle id; the constructor is the only place any
 * field is set.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 车辆的停车网点。
 */
public class ParkingRequest {
    private String userId;
    private String token;
    private String publishVehId;

    public ParkingRequest(String userId, String token, String publishVehId) {
        this.userId = userId;
        this.token = token;
        this.publishVehId = publishVehId;
    }
}
