/*
 * Asks the fee for bringing or collecting a car between a company branch and a position. It is
 * like GetServiceFee but keyed by branchId, with no shop or price fields.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 送车/取车服务费；flag 1 送车，2 取车。
 */
public class GetServiceMoneyRequest {
    private String flag;
    private String companyId;
    private String branchId;
    private String userId;
    private String token;
    private String lat;
    private String lng;

    /**
     * userId and token come after the location ids here rather than first, so check argument order
     * carefully.
     */
    public GetServiceMoneyRequest(
            String flag, String companyId, String branchId, String userId, String token,
            String lat, String lng) {
        this.flag = flag;
        this.companyId = companyId;
        this.branchId = branchId;
        this.userId = userId;
        this.token = token;
        this.lat = lat;
        this.lng = lng;
    }
}
