/*
 * Asks for the rent due on one published vehicle between a begin and an end time under a rent
 * type. GetRentMoneyRequest2 differs only in pricing by companyTypeId.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 按车辆计算租金。
 */
public class GetRentMoneyRequest {
    /**
     * Times are plain Strings whose format is set by the caller.
     */
    private String beginTime;
    private String endTime;
    private String publishVehId;
    private String rentType;
    private String userId;
    private String token;

    public GetRentMoneyRequest(
            String beginTime, String endTime, String publishVehId, String rentType,
            String userId, String token) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.publishVehId = publishVehId;
        this.rentType = rentType;
        this.userId = userId;
        this.token = token;
    }
}
