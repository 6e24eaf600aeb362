/*
 * Holds the result of a responsibility deposit check as an int flag, a prompt text and an amount,
 * with no logic of its own.
 */
package com.norbevan.vcytravel.net.result;

/**
 * 责任试金检查；isChong 非 0 时需补缴 price。
 */
public class CheckAccidentBean {
    private int isChong;
    private String depositTishi;
    /**
     * price is a double and defaults to 0.0 when never set.
     */
    private double price;

    public int getIsChong() {
        return isChong;
    }

    public void setIsChong(int isChong) {
        this.isChong = isChong;
    }

    public String getDepositTishi() {
        return depositTishi;
    }

    public void setDepositTishi(String depositTishi) {
        this.depositTishi = depositTishi;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
