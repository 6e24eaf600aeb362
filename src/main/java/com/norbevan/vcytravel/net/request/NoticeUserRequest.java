/*
 * Registers the caller, by id and token, for a notice about the branch given by branchId.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 网点有车时通知用户。
 */
public class NoticeUserRequest {
    private String userId;
    private String token;
    private String branchId;

    public NoticeUserRequest(String userId, String token, String branchId) {
        this.userId = userId;
        this.token = token;
        this.branchId = branchId;
    }
}
