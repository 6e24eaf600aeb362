/*
 * Sends a phone, password and token for a password sign-in.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 密码登录（密码为 MD5）。
 */
public class LoginRequest {
    private String phone;
    private String password;
    /**
     * A token is sent even at sign-in; this class takes it from the caller as given.
     */
    private String token;

    public LoginRequest(String phone, String password, String token) {
        this.phone = phone;
        this.password = password;
        this.token = token;
    }
}
