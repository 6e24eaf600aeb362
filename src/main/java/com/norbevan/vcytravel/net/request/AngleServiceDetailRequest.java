/*
 * Detail lookup parameters; the constructor takes orderNo first, before userId and token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 天使服务记录详情。
 */
public class AngleServiceDetailRequest {
    private String orderNo;
    private String userId;
    private String token;

    public AngleServiceDetailRequest(String orderNo, String userId, String token) {
        this.orderNo = orderNo;
        this.userId = userId;
        this.token = token;
    }
}
