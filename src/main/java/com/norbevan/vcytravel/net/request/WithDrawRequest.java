/*
 * Sends a withdrawal amount as a String with the user id and token; nothing parses the amount
 * here.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 提取押金。
 */
public class WithDrawRequest {
    private String userId;
    private String token;
    private String money;

    public WithDrawRequest(String userId, String token, String money) {
        this.userId = userId;
        this.token = token;
        this.money = money;
    }
}
