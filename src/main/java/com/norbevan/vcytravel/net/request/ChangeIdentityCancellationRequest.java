/*
 * Only the session is sent for both the balance check and the cancellation.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 注销账户前的余额检查与注销。
 */
public class ChangeIdentityCancellationRequest {
    private String userId;
    private String token;

    public ChangeIdentityCancellationRequest(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
