/*
 * Reports whether the return point lies inside a return area and what it costs to return outside
 * it, as plain fields with no logic.
 */
package com.norbevan.vcytravel.net.result;

/**
 * 是否在还车区域内及区域外还车的附加费用。
 */
public class CheckInReturnAreaBean {
    /**
     * isHave and allowOutReturn are int flags, not booleans, and both read 0 until set.
     */
    private int isHave;
    private int allowOutReturn;
    /**
     * addedPay is a string, so any arithmetic on it needs parsing by the caller.
     */
    private String addedPay;
    private String payPrompt;

    public int getIsHave() {
        return isHave;
    }

    public void setIsHave(int isHave) {
        this.isHave = isHave;
    }

    public int getAllowOutReturn() {
        return allowOutReturn;
    }

    public void setAllowOutReturn(int allowOutReturn) {
        this.allowOutReturn = allowOutReturn;
    }

    public String getAddedPay() {
        return addedPay;
    }

    public void setAddedPay(String addedPay) {
        this.addedPay = addedPay;
    }

    public String getPayPrompt() {
        return payPrompt;
    }

    public void setPayPrompt(String payPrompt) {
        this.payPrompt = payPrompt;
    }
}
