/*
 * Signs in with phone and verification code only; no password or token is sent.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 验证码登录。
 */
public class LoginRequestNew {
    private String phone;
    private String code;

    public LoginRequestNew(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
