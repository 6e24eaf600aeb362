/*
 * Carries only the caller's identity, optionally with an int city id.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 只带用户身份的请求，可带城市。
 */
public class UserRequest {
    private String userId;
    private String token;
    private int cityId;

    /**
     * Leaves cityId at its default of 0, which cannot be told apart from a city id of 0.
     */
    public UserRequest(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public UserRequest(String userId, String token, int cityId) {
        this.userId = userId;
        this.token = token;
        this.cityId = cityId;
    }
}
