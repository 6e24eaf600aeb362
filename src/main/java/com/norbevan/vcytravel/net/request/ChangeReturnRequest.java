/*
 * Session, order number and the new return branch id.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 更改还车网点。
 */
public class ChangeReturnRequest {
    private String userId;
    private String token;
    private String orderNo;
    /**
     * The branch id is sent as a string.
     */
    private String branchId;

    public ChangeReturnRequest(String userId, String token, String orderNo, String branchId) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
        this.branchId = branchId;
    }
}
