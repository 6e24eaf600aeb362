/*
 * Holds one invoice's details as independent fields with getters and setters; nothing is computed
 * or checked. The state comes in two forms, the int state and the text stateStr, and the bean does
 * not keep them in step, so each must be set on its own.
 */
package com.norbevan.vcytravel.net.result;

/** Details of one issued invoice (GET_INVOICE_INFO_URL). */
public class InvoiceInfoBean {
    private String expressSingle;
    /**
     * The amount is kept as text while courierPay is a double, so adding them needs money parsed
     * first; a null money would make Double.parseDouble throw.
     */
    private String money;
    private String invoiceName;
    private String contactName;
    private String contactTelephone;
    private String taxpayerIdentification;
    private String stateStr;
    /**
     * Defaults to 0.0 when never set, and as a binary double it may not hold amounts such as 0.1
     * exactly.
     */
    private double courierPay;
    private int state;

    public String getExpressSingle() {
        return expressSingle;
    }

    public void setExpressSingle(String expressSingle) {
        this.expressSingle = expressSingle;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getInvoiceName() {
        return invoiceName;
    }

    public void setInvoiceName(String invoiceName) {
        this.invoiceName = invoiceName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactTelephone() {
        return contactTelephone;
    }

    public void setContactTelephone(String contactTelephone) {
        this.contactTelephone = contactTelephone;
    }

    public String getTaxpayerIdentification() {
        return taxpayerIdentification;
    }

    public void setTaxpayerIdentification(String taxpayerIdentification) {
        this.taxpayerIdentification = taxpayerIdentification;
    }

    public String getStateStr() {
        return stateStr;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }

    public double getCourierPay() {
        return courierPay;
    }

    public void setCourierPay(double courierPay) {
        this.courierPay = courierPay;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
