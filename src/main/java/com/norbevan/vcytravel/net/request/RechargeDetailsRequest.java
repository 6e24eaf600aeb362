/*
 * Asks for one page of wallet records; page and type are Strings here, unlike the int page in the
 * service-group, wish and vehicle-order list requests.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 钱包收支明细分页。
 */
public class RechargeDetailsRequest {
    private String userId;
    private String token;
    private String page;
    private String type;

    public RechargeDetailsRequest(String userId, String token, String page, String type) {
        this.userId = userId;
        this.token = token;
        this.page = page;
        this.type = type;
    }
}
