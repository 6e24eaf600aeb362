/*
 * Only the station code identifies the station.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 充电站的充电桩列表。
 */
public class ChargeStakeListRequest {
    private String stationCode;

    public ChargeStakeListRequest(String stationCode) {
        this.stationCode = stationCode;
    }
}
