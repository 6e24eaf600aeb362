/*
 * Asks for a verification code to be sent to a phone, with the caller's id and token and a type
 * String.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 注销账户时发送验证码。
 */
public class NewChangePhoneSendCodeRequest {
    private String userId;
    private String token;
    private String phone;
    /**
     * type is passed as given; this class gives it no meaning.
     */
    private String type;

    public NewChangePhoneSendCodeRequest(String userId, String token, String phone, String type) {
        this.userId = userId;
        this.token = token;
        this.phone = phone;
        this.type = type;
    }
}
