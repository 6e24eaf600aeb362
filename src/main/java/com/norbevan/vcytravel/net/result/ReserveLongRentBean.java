/*
 * Keeps only the new reservation's order number as text, which is null until set.
 */
package com.norbevan.vcytravel.net.result;

/** Long-rent reservation made by RESERVE_LONG_RENT_URL. */
public class ReserveLongRentBean {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
