/*
 * Identifies the coupon being claimed, together with the caller's id and token and a total.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 领取特惠优惠券。
 */
public class DiscountCouponRequest {
    private String userId;
    private String token;
    /**
     * total is a String, so the caller supplies it already formatted.
     */
    private String total;
    private String couponId;

    public DiscountCouponRequest(String userId, String token, String total, String couponId) {
        this.userId = userId;
        this.token = token;
        this.total = total;
        this.couponId = couponId;
    }
}
