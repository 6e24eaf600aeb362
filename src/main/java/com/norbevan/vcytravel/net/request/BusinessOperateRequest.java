/*
 * Session, order number and a numeric vehicle id for a business-car order action.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 公务用车订单操作。
 */
public class BusinessOperateRequest {
    private String userId;
    private String token;
    private String orderNo;
    /**
     * An int here, unlike the string ids in most sibling requests.
     */
    private int vehId;

    public BusinessOperateRequest(String userId, String token, String orderNo, int vehId) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
        this.vehId = vehId;
    }
}
