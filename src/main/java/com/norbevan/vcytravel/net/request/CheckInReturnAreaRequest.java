/*
 * Area and first-use check parameters; useCarType is optional.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 是否在还车区域内，或首次用车检查。
 */
public class CheckInReturnAreaRequest {
    private String snId;
    private String orderNo;
    private String userId;
    private String token;
    private String useCarType;

    /**
     * This form leaves useCarType null.
     */
    public CheckInReturnAreaRequest(String snId, String orderNo, String userId, String token) {
        this.snId = snId;
        this.orderNo = orderNo;
        this.userId = userId;
        this.token = token;
    }

    /**
     * Adds useCarType; snId and orderNo come before the session in both forms.
     */
    public CheckInReturnAreaRequest(
            String snId, String orderNo, String userId, String token, String useCarType) {
        this.snId = snId;
        this.orderNo = orderNo;
        this.userId = userId;
        this.token = token;
        this.useCarType = useCarType;
    }
}
