/*
 * Business-car application parameters: vehicle, session, area, time span, reason and an order id.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 公务用车申请（orderId 非 0 时为重新提交）。
 */
public class CreateBusinessRequest {
    private int vehId;
    private String userId;
    private String token;
    private String areaCode;
    private String beginTime;
    private String endTime;
    private String reason;
    /**
     * An int, so 0 is its value when no earlier order is meant.
     */
    private int orderId;

    /**
     * vehId comes first, before the session; the two times and reason are strings.
     */
    public CreateBusinessRequest(
            int vehId, String userId, String token, String areaCode, String beginTime,
            String endTime, String reason, int orderId) {
        this.vehId = vehId;
        this.userId = userId;
        this.token = token;
        this.areaCode = areaCode;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.reason = reason;
        this.orderId = orderId;
    }
}
