/*
 * Looks up details by vehicle type at a given company and shop instead of by one car. Rent type,
 * user id and token are included too. It has the same shape as GetCarDetails, with type, company
 * and shop in place of the vehicle ids.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 车辆详情（按车型与网点）。
 */
public class GetCarDetails2 {
    private String companyTypeId;
    private String companyId;
    private String shopId;
    private String rentType;
    private String userId;
    private String token;

    public GetCarDetails2(
            String companyTypeId, String companyId, String shopId, String rentType,
            String userId, String token) {
        this.companyTypeId = companyTypeId;
        this.companyId = companyId;
        this.shopId = shopId;
        this.rentType = rentType;
        this.userId = userId;
        this.token = token;
    }
}
