/*
 * Bundles the caller's user id, token and an int page number to fetch one page of credit-point
 * history.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 信誉点记录分页。
 */
public class CreditRequest {
    private String userId;
    private String token;
    private int page;

    public CreditRequest(String userId, String token, int page) {
        this.userId = userId;
        this.token = token;
        this.page = page;
    }
}
