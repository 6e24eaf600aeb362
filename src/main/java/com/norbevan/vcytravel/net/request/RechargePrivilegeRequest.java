/*
 * Carries only the user id and token, both set once by the constructor.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 充值活动列表。
 */
public class RechargePrivilegeRequest {
    private String userId;
    private String token;

    public RechargePrivilegeRequest(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
