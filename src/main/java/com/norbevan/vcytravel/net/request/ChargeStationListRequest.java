/*
 * Position as strings plus a numeric city id.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 城市的充电站列表。
 */
public class ChargeStationListRequest {
    private String lat;
    private String lng;
    private int cityId;

    public ChargeStationListRequest(String lat, String lng, int cityId) {
        this.lat = lat;
        this.lng = lng;
        this.cityId = cityId;
    }
}
