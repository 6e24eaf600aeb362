/*
 * Asks for one int page of results with the user id and token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 客服群列表分页。
 */
public class ServerGroupListRequest {
    private String userId;
    private String token;
    private int page;

    public ServerGroupListRequest(String userId, String token, int page) {
        this.userId = userId;
        this.token = token;
        this.page = page;
    }
}
