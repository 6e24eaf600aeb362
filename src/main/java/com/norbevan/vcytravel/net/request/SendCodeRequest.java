/*
 * Pairs a phone number with a code type; it carries no user id or token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 发送验证码；type 1 登录，2 注册等。
 */
public class SendCodeRequest {
    private String phone;
    private String type;

    public SendCodeRequest(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }
}
