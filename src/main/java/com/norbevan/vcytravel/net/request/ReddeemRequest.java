/*
 * Pairs a user id with a code; unlike most requests here it has no token field.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 兑换码兑换。
 */
public class ReddeemRequest {
    private String userId;
    private String code;

    public ReddeemRequest(String userId, String code) {
        this.userId = userId;
        this.code = code;
    }
}
