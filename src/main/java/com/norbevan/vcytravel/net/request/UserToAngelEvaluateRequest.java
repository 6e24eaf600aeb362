/*
 * Sends a star rating for a service order; the star is a String, so any scale or decimal format
 * comes from the caller.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 用户评价天使。
 */
public class UserToAngelEvaluateRequest {
    private String userId;
    private String token;
    private String orderNo;
    private String star;

    public UserToAngelEvaluateRequest(String userId, String token, String orderNo, String star) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
        this.star = star;
    }
}
