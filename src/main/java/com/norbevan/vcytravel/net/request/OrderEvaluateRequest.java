/*
 * Serves both reading and submitting an order's review. The short form identifies the order; the
 * long form adds three star ratings, a description and selected options.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 订单评价的查询或提交。
 */
public class OrderEvaluateRequest {
    private String userId;
    private String token;
    private String orderNo;
    private int softStar;
    private int carStar;
    private int serviceStar;
    private String description;
    /**
     * selectOptions is one String, so several choices must be joined by the caller.
     */
    private String selectOptions;

    /**
     * In this form the three stars stay 0, and description and selectOptions stay null.
     */
    public OrderEvaluateRequest(String userId, String token, String orderNo) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
    }

    public OrderEvaluateRequest(
            String userId, String token, String orderNo, int softStar, int carStar,
            int serviceStar, String description, String selectOptions) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
        this.softStar = softStar;
        this.carStar = carStar;
        this.serviceStar = serviceStar;
        this.description = description;
        this.selectOptions = selectOptions;
    }
}
