/*
 * Sends a period type String with the user id and token; no check limits it to the listed values.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 心愿排行；type B 上周，C 本月。
 */
public class WishRankRequest {
    private String userId;
    private String token;
    private String type;

    public WishRankRequest(String userId, String token, String type) {
        this.userId = userId;
        this.token = token;
        this.type = type;
    }
}
