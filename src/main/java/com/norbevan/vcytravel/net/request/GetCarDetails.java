/*
 * Looks up one vehicle's details by its vehicle id and published listing id under a given rent
 * type, with the caller's id and token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 车辆详情（按车辆）。
 */
public class GetCarDetails {
    private String vehId;
    private String publishVehId;
    private String rentType;
    private String userId;
    private String token;

    public GetCarDetails(String vehId, String publishVehId, String rentType, String userId, String token) {
        this.vehId = vehId;
        this.publishVehId = publishVehId;
        this.rentType = rentType;
        this.userId = userId;
        this.token = token;
    }
}
