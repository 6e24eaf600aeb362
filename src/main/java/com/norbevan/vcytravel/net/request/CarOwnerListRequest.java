/*
 * Only the session is sent for this list.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 车主的车辆列表。
 */
public class CarOwnerListRequest {
    private String userId;
    private String token;

    public CarOwnerListRequest(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
