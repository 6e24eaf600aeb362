package com.norbevan.vcytravel.net.result;

/** Amount of a payment and what discounts take off (INIT_PAYMENT_URL). */
public class PaymentBean {
    private double totalAmount;
    private String reducedMoney;

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getReducedMoney() {
        return reducedMoney;
    }

    public void setReducedMoney(String reducedMoney) {
        this.reducedMoney = reducedMoney;
    }
}
