/*
 * Keyed only by the station code, with no session.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 充电站收费规则。
 */
public class ChargeStationChargeRuleRequest {
    private String stationCode;

    public ChargeStationChargeRuleRequest(String stationCode) {
        this.stationCode = stationCode;
    }
}
