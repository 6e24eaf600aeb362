/*
 * Parameters for fetching vehicle and fee details before placing a promotion order.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 特惠活动下单前的车辆与费用信息。
 */
public class CarDetailsRequest {
    private String userId;
    private String token;
    private String eventId;
    private String companyTypeId;
    private String companyId;
    private String type;
    private String shopId;

    /**
     * Seven strings in the order userId, token, eventId, companyTypeId, companyId, type, shopId.
     */
    public CarDetailsRequest(
            String userId, String token, String eventId, String companyTypeId, String companyId,
            String type, String shopId) {
        this.userId = userId;
        this.token = token;
        this.eventId = eventId;
        this.companyTypeId = companyTypeId;
        this.companyId = companyId;
        this.type = type;
        this.shopId = shopId;
    }
}
