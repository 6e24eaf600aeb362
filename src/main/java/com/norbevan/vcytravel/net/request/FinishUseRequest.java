/*
 * Identifies one ride-hailing order by number, with the caller's id and token. These three fields
 * are all that either call needs.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 网约车：开始行程或结束计费。
 */
public class FinishUseRequest {
    private String userId;
    private String token;
    private String orderNo;

    public FinishUseRequest(String userId, String token, String orderNo) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
    }
}
