/*
 * Names the violation the caller wants handled, alongside the user id and token that identify the
 * caller. All three fields are set only in the constructor.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 申请处理违章。
 */
public class DealwithRequest {
    private String userId;
    private String token;
    private String violationId;

    public DealwithRequest(String userId, String token, String violationId) {
        this.userId = userId;
        this.token = token;
        this.violationId = violationId;
    }
}
