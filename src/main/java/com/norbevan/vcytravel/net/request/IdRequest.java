/*
 * The two constructors fill disjoint fields: one sets only orderNo, the other only userId, token
 * and id. Fields a constructor does not set stay null.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 按 id 查询或取消（发票），或按订单号查询状态。
 */
public class IdRequest {
    private String orderNo;
    private String userId;
    private String token;
    private String id;

    public IdRequest(String orderNo) {
        this.orderNo = orderNo;
    }

    public IdRequest(String userId, String token, String id) {
        this.userId = userId;
        this.token = token;
        this.id = id;
    }
}
