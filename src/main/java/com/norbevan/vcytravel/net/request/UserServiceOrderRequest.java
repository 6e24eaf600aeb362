/*
 * Carries an order number with the user id and token, set once in the constructor; it has the same
 * three fields as the service-detail request.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 用户取消天使服务。
 */
public class UserServiceOrderRequest {
    private String userId;
    private String token;
    private String orderNo;

    public UserServiceOrderRequest(String userId, String token, String orderNo) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
    }
}
