/*
 * Holds an int state and a text remind that the caller reads together. An unset bean has state 0
 * and a null remind.
 */
package com.norbevan.vcytravel.net.result;

/**
 * 车辆充电状态检查；state 0 时提示 remind。
 */
public class CheckChargeBean {
    private int state;
    private String remind;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }
}
