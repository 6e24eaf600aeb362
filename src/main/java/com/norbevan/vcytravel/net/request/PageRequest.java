/*
 * Sends the user id, token and a String page number for one page of a list.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 分页列表。
 */
public class PageRequest {
    private String userId;
    private String token;
    private String page;

    public PageRequest(String userId, String token, String page) {
        this.userId = userId;
        this.token = token;
        this.page = page;
    }
}
