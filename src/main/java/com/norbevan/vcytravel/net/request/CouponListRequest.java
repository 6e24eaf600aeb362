/*
 * Coupon query parameters: session, price, page and query type, optionally narrowed by event and
 * use-car type.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 优惠券列表。
 */
public class CouponListRequest {
    private String userId;
    private String token;
    private String price;
    private String page;
    /**
     * The only numeric field.
     */
    private int queryType;
    private String eventId;
    private String useCarType;

    /**
     * eventId and useCarType stay null in this form.
     */
    public CouponListRequest(String userId, String token, String price, String page, int queryType) {
        this.userId = userId;
        this.token = token;
        this.price = price;
        this.page = page;
        this.queryType = queryType;
    }

    /**
     * Same as the five-argument form, plus eventId and useCarType.
     */
    public CouponListRequest(
            String userId, String token, String price, String page, int queryType,
            String eventId, String useCarType) {
        this.userId = userId;
        this.token = token;
        this.price = price;
        this.page = page;
        this.queryType = queryType;
        this.eventId = eventId;
        this.useCarType = useCarType;
    }
}
