/*
 * Sends only the owner's user id; no token is included.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 车主自有车辆列表。
 */
public class MyOwnCarListRequest {
    private String userId;

    public MyOwnCarListRequest(String userId) {
        this.userId = userId;
    }
}
