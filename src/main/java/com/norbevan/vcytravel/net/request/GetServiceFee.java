/*
 * Asks the delivery or pick-up fee for a discount order at one company and shop to a given
 * position, with the caller's id and token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 特惠订单送车/取车服务费；homeType 1 送车，2 取车。
 */
public class GetServiceFee {
    private String userId;
    private String token;
    private String homeType;
    private String companyId;
    private String shopId;
    private String lat;
    private String lng;
    /**
     * serviceCharge and smqcPrice are Strings passed straight through. Nothing here checks or
     * combines them.
     */
    private String serviceCharge;
    private String smqcPrice;

    public GetServiceFee(
            String userId, String token, String homeType, String companyId, String shopId,
            String lat, String lng, String serviceCharge, String smqcPrice) {
        this.userId = userId;
        this.token = token;
        this.homeType = homeType;
        this.companyId = companyId;
        this.shopId = shopId;
        this.lat = lat;
        this.lng = lng;
        this.serviceCharge = serviceCharge;
        this.smqcPrice = smqcPrice;
    }
}
