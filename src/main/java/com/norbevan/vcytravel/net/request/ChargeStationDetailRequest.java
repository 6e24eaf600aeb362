/*
 * Keyed by a numeric station id.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 充电站详情。
 */
public class ChargeStationDetailRequest {
    private int stationId;

    public ChargeStationDetailRequest(int stationId) {
        this.stationId = stationId;
    }
}
