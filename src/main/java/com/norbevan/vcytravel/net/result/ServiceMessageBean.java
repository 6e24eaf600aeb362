/*
 * Keeps an int status and the money as a primitive double. Money that was never set reads 0.0,
 * which can't be told apart from a real zero fee.
 */
package com.norbevan.vcytravel.net.result;

/** Privilege fee of an order (GET_FEE_PRIVILEGE). */
public class ServiceMessageBean {
    private int status;
    private double money;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
