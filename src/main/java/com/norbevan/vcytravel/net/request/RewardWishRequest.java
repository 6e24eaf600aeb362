/*
 * Carries an order number with the user id and token, all fixed by the constructor.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 确认天使服务完成。
 */
public class RewardWishRequest {
    private String userId;
    private String token;
    private String orderNo;

    public RewardWishRequest(String userId, String token, String orderNo) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
    }
}
