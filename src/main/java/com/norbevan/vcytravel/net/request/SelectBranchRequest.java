/*
 * Carries a position and an optional city id with the user id and token; which fields are filled
 * depends on the constructor used.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 长租网点列表，或已选车辆信息。
 */
public class SelectBranchRequest {
    private String userId;
    private String token;
    private String lng;
    private String lat;
    private String cityId;

    /**
     * Leaves cityId null.
     */
    public SelectBranchRequest(String userId, String token, String lng, String lat) {
        this.userId = userId;
        this.token = token;
        this.lng = lng;
        this.lat = lat;
    }

    /**
     * cityId comes before lng and lat here, and both constructors take lng ahead of lat.
     */
    public SelectBranchRequest(String userId, String token, String cityId, String lng, String lat) {
        this.userId = userId;
        this.token = token;
        this.cityId = cityId;
        this.lng = lng;
        this.lat = lat;
    }
}
