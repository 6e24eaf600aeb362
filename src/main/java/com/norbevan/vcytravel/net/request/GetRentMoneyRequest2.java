/*
 * Prices a rental by vehicle type rather than by a single car, using begin and end time,
 * companyTypeId, rent type, and the caller's id and token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 按车型计算租金。
 */
public class GetRentMoneyRequest2 {
    private String beginTime;
    private String endTime;
    private String companyTypeId;
    private String rentType;
    private String userId;
    private String token;

    /**
     * Argument order matches GetRentMoneyRequest with companyTypeId in place of publishVehId.
     * Switching between the two classes needs only that one value changed.
     */
    public GetRentMoneyRequest2(
            String beginTime, String endTime, String companyTypeId, String rentType,
            String userId, String token) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.companyTypeId = companyTypeId;
        this.rentType = rentType;
        this.userId = userId;
        this.token = token;
    }
}
