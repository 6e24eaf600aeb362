/*
 * Has the same shape as the plain recharge request plus an event id, which sits between money and
 * areaCode in the constructor. All seven parameters are Strings, so a swapped argument still
 * compiles and only the call order keeps them apart.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 带活动的充值。
 */
public class RechargeDespositRequest2 {
    private String userId;
    private String token;
    private String chargeType;
    private String payType;
    private String money;
    private String eventId;
    private String areaCode;

    public RechargeDespositRequest2(
            String userId, String token, String chargeType, String payType, String money,
            String eventId, String areaCode) {
        this.userId = userId;
        this.token = token;
        this.chargeType = chargeType;
        this.payType = payType;
        this.money = money;
        this.eventId = eventId;
        this.areaCode = areaCode;
    }
}
