/*
 * Collects an invoice application: amount, invoice type and title, tax code, bank account and
 * name, company address and phone, contact name and phone, postal address, zip code and email,
 * plus the caller's id and token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 开具发票信息。
 */
public class OpenInvoiceRequest {
    private String userId;
    private String token;
    /**
     * money is a String, so no rounding or formatting happens here.
     */
    private String money;
    private String invoiceType;
    private String invoiceTitle;
    private String taxCode;
    private String bankAccount;
    private String bankName;
    private String companyAddress;
    private String companyTel;
    private String contacts;
    private String contactTel;
    private String address;
    private String zipCode;
    private String email;

    /**
     * The fifteen String parameters follow field order. Because all share one type, a shifted
     * argument compiles without error, so check positions against the field list.
     */
    public OpenInvoiceRequest(
            String userId, String token, String money, String invoiceType, String invoiceTitle,
            String taxCode, String bankAccount, String bankName, String companyAddress,
            String companyTel, String contacts, String contactTel, String address,
            String zipCode, String email) {
        this.userId = userId;
        this.token = token;
        this.money = money;
        this.invoiceType = invoiceType;
        this.invoiceTitle = invoiceTitle;
        this.taxCode = taxCode;
        this.bankAccount = bankAccount;
        this.bankName = bankName;
        this.companyAddress = companyAddress;
        this.companyTel = companyTel;
        this.contacts = contacts;
        this.contactTel = contactTel;
        this.address = address;
        this.zipCode = zipCode;
        this.email = email;
    }
}
