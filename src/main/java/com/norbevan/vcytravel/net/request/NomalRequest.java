/*
 * Requests helper-home data near a position, with the caller's id and token and a refresh flag.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 天使首页数据。
 */
public class NomalRequest {
    private String userId;
    private String token;
    private boolean isRefresh;
    private String lng;
    private String lat;

    /**
     * The constructor takes lng before lat, the reverse of GetNearVehListRequest. Both are
     * Strings, so a swap compiles.
     */
    public NomalRequest(String userId, String token, boolean isRefresh, String lng, String lat) {
        this.userId = userId;
        this.token = token;
        this.isRefresh = isRefresh;
        this.lng = lng;
        this.lat = lat;
    }
}
