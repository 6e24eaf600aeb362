/*
 * Has the same fields as ServiceMessageBean, but money is a String here. Code handling both types
 * has to convert one side before comparing amounts.
 */
package com.norbevan.vcytravel.net.result;

/** Service fee of an order (GET_SERVICE_MESSAGE). */
public class ServiceMoneyBean {
    private int status;
    private String money;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
