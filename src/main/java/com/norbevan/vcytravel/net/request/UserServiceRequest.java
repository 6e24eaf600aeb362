/*
 * Names one service order for the user; only the constructor sets its three String fields.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 天使服务详情。
 */
public class UserServiceRequest {
    private String userId;
    private String token;
    private String orderNo;

    public UserServiceRequest(String userId, String token, String orderNo) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
    }
}
