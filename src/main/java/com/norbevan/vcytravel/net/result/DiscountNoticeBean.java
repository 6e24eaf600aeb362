/*
 * Holds a single prompt string, tishi, which stays null until set.
 */
package com.norbevan.vcytravel.net.result;

/**
 * 充值优惠提示。
 */
public class DiscountNoticeBean {
    private String tishi;

    public String getTishi() {
        return tishi;
    }

    public void setTishi(String tishi) {
        this.tishi = tishi;
    }
}
