/*
 * Session, order number and the wish count to confirm.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 确认给天使的心愿币数目。
 */
public class ConfirmWishRequest {
    private String userId;
    private String token;
    private String orderNo;
    /**
     * The count is sent as a string, not a number.
     */
    private String wishCount;

    public ConfirmWishRequest(String userId, String token, String orderNo, String wishCount) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
        this.wishCount = wishCount;
    }
}
