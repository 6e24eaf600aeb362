/*
 * Sends only the caller's id and token, because the fault-type list takes no filter.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 故障类型列表。
 */
public class GetMalfListRequest {
    private String userId;
    private String token;

    public GetMalfListRequest(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
