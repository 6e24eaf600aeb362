package com.norbevan.vcytravel.net.result;

/** Invoice opened by CONFIRM_INVOICE_INFO_URL: its id and the courier fee. */
public class OpenInvoiceBean {
    private int id;
    private double courierPay;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getCourierPay() {
        return courierPay;
    }

    public void setCourierPay(double courierPay) {
        this.courierPay = courierPay;
    }
}
