/*
 * Carries a phone, password and verification code. Unlike most requests here it has no user id or
 * token, so the phone and code alone identify the caller.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 注册或找回密码（密码为 MD5）。
 */
public class ForgotPSDRequest {
    private String phone;
    private String password;
    private String code;

    public ForgotPSDRequest(String phone, String password, String code) {
        this.phone = phone;
        this.password = password;
        this.code = code;
    }
}
