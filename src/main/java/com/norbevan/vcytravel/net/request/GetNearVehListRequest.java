/*
 * Sends a position, a track id and a rent type with the caller's id and token to list cars near a
 * location.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 网点附近可用车辆。
 */
public class GetNearVehListRequest {
    private String userId;
    private String token;
    private String lat;
    private String lng;
    private int trackId;
    private String rentType;

    /**
     * The constructor takes lat before lng. Both are Strings, so a swap compiles without error.
     */
    public GetNearVehListRequest(
            String userId, String token, String lat, String lng, int trackId, String rentType) {
        this.userId = userId;
        this.token = token;
        this.lat = lat;
        this.lng = lng;
        this.trackId = trackId;
        this.rentType = rentType;
    }
}
