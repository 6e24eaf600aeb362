/*
 * Carries a top-up: charge type, payment type, amount and area code, with the user id and token.
 * Every value is a String passed through unchanged, so formats such as the amount's decimals are
 * left to the caller.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 充值（余额、押金等）。
 */
public class RechargeDespositRequest {
    private String userId;
    private String token;
    private String chargeType;
    private String payType;
    private String money;
    private String areaCode;

    public RechargeDespositRequest(
            String userId, String token, String chargeType, String payType, String money,
            String areaCode) {
        this.userId = userId;
        this.token = token;
        this.chargeType = chargeType;
        this.payType = payType;
        this.money = money;
        this.areaCode = areaCode;
    }
}
