/*
 * Sends the top-up amount with the user id and token so the matching discount hint can be looked
 * up.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 按充值金额查询充值优惠提示。
 */
public class DiscountNoticeRequest {
    private String userId;
    private String token;
    /**
     * The amount travels as text exactly as the caller formats it.
     */
    private String money;

    public DiscountNoticeRequest(String userId, String token, String money) {
        this.userId = userId;
        this.token = token;
        this.money = money;
    }
}
