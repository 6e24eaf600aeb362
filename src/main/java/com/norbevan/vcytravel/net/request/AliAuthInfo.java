/*
 * Carries an authorization code and user id, set once in the constructor; the fields have no
 * accessors.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 支付宝授权结果上传（芝麻信用）。
 */
public class AliAuthInfo {
    private String authCode;
    private String userId;

    public AliAuthInfo(String authCode, String userId) {
        this.authCode = authCode;
        this.userId = userId;
    }
}
