/*
 * Attaches one address String to an order number, with the user id and token; the same single
 * field holds whichever address the caller passes.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 保存长租送车/还车地址。
 */
public class SaveLongReturnAddressRequest {
    private String userId;
    private String token;
    private String orderNo;
    private String address;

    public SaveLongReturnAddressRequest(String userId, String token, String orderNo, String address) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
        this.address = address;
    }
}
