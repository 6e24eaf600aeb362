/*
 * Sends the user's lat and lng as Strings with the user id and token; the constructor takes lat
 * before lng.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 记录用户位置，换取轨迹 id。
 */
public class TrackIdRequest {
    private String userId;
    private String token;
    private String lat;
    private String lng;

    public TrackIdRequest(String userId, String token, String lat, String lng) {
        this.userId = userId;
        this.token = token;
        this.lat = lat;
        this.lng = lng;
    }
}
