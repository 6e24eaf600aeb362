/*
 * Requests one page of the caller's orders of a given type; both type and page are Strings.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 订单列表分页。
 */
public class OrderListRequest {
    private String userId;
    private String token;
    private String type;
    private String page;

    public OrderListRequest(String userId, String token, String type, String page) {
        this.userId = userId;
        this.token = token;
        this.type = type;
        this.page = page;
    }
}
