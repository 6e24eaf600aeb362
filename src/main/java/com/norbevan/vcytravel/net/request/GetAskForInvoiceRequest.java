/*
 * Describes one invoice application for an order: title, delivery address, email, and contact name
 * and phone, plus the caller's id and token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 申请开具发票。
 */
public class GetAskForInvoiceRequest {
    private String userId;
    private String token;
    private String orderNo;
    private String title;
    private String address;
    private String email;
    private String name;
    private String phone;
    /**
     * isAdd and invoiceRequestId are passed through unchanged. This class applies no rule linking
     * the two.
     */
    private String isAdd;
    private String invoiceRequestId;

    public GetAskForInvoiceRequest(
            String userId, String token, String orderNo, String title, String address,
            String email, String name, String phone, String isAdd, String invoiceRequestId) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
        this.title = title;
        this.address = address;
        this.email = email;
        this.name = name;
        this.phone = phone;
        this.isAdd = isAdd;
        this.invoiceRequestId = invoiceRequestId;
    }
}
