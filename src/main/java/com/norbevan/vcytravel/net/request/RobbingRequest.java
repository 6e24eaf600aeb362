/*
 * Sends an int item id and an int status with the user id and token, both set once in the
 * constructor.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 抢优惠行程。
 */
public class RobbingRequest {
    private String userId;
    private String token;
    private int id;
    private int status;

    public RobbingRequest(String userId, String token, int id, int status) {
        this.userId = userId;
        this.token = token;
        this.id = id;
        this.status = status;
    }
}
