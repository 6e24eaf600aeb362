/*
 * Asks for an int page of wish records, filtered by a String type, with the user id and token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 心愿记录分页。
 */
public class WishesListRequest {
    private String userId;
    private String token;
    private String type;
    private int page;

    public WishesListRequest(String userId, String token, String type, int page) {
        this.userId = userId;
        this.token = token;
        this.type = type;
        this.page = page;
    }
}
