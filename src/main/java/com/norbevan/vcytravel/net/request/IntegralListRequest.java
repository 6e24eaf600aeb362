/*
 * Requests one page of points records. Unlike CreditRequest, page is a String here.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 积分记录分页。
 */
public class IntegralListRequest {
    private String userId;
    private String token;
    private String page;

    public IntegralListRequest(String userId, String token, String page) {
        this.userId = userId;
        this.token = token;
        this.page = page;
    }
}
