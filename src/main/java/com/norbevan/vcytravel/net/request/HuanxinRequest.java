/*
 * Sends only a phone number to register a chat account.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 注册环信账号。
 */
public class HuanxinRequest {
    private String phone;

    public HuanxinRequest(String phone) {
        this.phone = phone;
    }
}
