/*
 * Phone-change parameters; code is present only when verifying.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 更换手机号：发送验证码，或校验手机号与验证码。
 */
public class ChangePhoneSendCodeRequest {
    private String userId;
    private String token;
    private String phone;
    private String code;

    /**
     * This form leaves code null, for sending the code.
     */
    public ChangePhoneSendCodeRequest(String userId, String token, String phone) {
        this.userId = userId;
        this.token = token;
        this.phone = phone;
    }

    /**
     * Adds code, for checking the phone and code together.
     */
    public ChangePhoneSendCodeRequest(String userId, String token, String phone, String code) {
        this.userId = userId;
        this.token = token;
        this.phone = phone;
        this.code = code;
    }
}
