/*
 * Requests one page of a list for the caller, optionally narrowed by an int type.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 分页列表，可带类型。
 */
public class IndexRequest {
    private String userId;
    private String token;
    private int page;
    private int type;

    /**
     * type stays 0 here, so this form and the four-argument form with type 0 build identical
     * requests.
     */
    public IndexRequest(String userId, String token, int page) {
        this.userId = userId;
        this.token = token;
        this.page = page;
    }

    public IndexRequest(String userId, String token, int page, int type) {
        this.userId = userId;
        this.token = token;
        this.page = page;
        this.type = type;
    }
}
