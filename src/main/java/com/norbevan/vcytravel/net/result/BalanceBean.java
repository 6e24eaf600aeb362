/*
 * A single plain bean; the server-side fields and the local check flag share one object with
 * independent setters.
 */
package com.norbevan.vcytravel.net.result;

/**
 * 充值活动（充值金额与优惠）；check 为界面上的选中状态。
 */
public class BalanceBean {
    private int id;
    /**
     * A double, so amounts keep binary floating-point precision and may need rounding when
     * formatted.
     */
    private double eventRealpay;
    private String eventTitle;
    /**
     * Separate from check: changing one never updates the other.
     */
    private int isClick;
    private boolean check;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getEventRealpay() {
        return eventRealpay;
    }

    public void setEventRealpay(double eventRealpay) {
        this.eventRealpay = eventRealpay;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
