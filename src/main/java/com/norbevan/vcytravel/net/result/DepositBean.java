/*
 * Holds the deposit amount, several prompt texts and two int flags, as plain fields with no logic.
 */
package com.norbevan.vcytravel.net.result;

/**
 * 保证金信息。
 */
public class DepositBean {
    /**
     * bond is a double, so an amount such as 99.9 may not be stored exactly and should be
     * formatted before display.
     */
    private double bond;
    private String tip;
    private String prompt;
    private String wishPayPrompt;
    /**
     * isClickWish and isVisible are ints rather than booleans, and both read 0 until set.
     */
    private int isClickWish;
    private int isVisible;

    public double getBond() {
        return bond;
    }

    public void setBond(double bond) {
        this.bond = bond;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getWishPayPrompt() {
        return wishPayPrompt;
    }

    public void setWishPayPrompt(String wishPayPrompt) {
        this.wishPayPrompt = wishPayPrompt;
    }

    public int getIsClickWish() {
        return isClickWish;
    }

    public void setIsClickWish(int isClickWish) {
        this.isClickWish = isClickWish;
    }

    public int getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }
}
