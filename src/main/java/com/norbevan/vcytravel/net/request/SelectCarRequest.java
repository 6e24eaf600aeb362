/*
 * Carries a city id with the user id and token; the id is a String and is set only in the
 * constructor.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 城市车型列表。
 */
public class SelectCarRequest {
    private String userId;
    private String token;
    private String cityId;

    public SelectCarRequest(String userId, String token, String cityId) {
        this.userId = userId;
        this.token = token;
        this.cityId = cityId;
    }
}
