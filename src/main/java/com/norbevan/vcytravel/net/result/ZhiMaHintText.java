/*
 * Holds two text blocks as Strings, each null until set, with no other logic.
 */
package com.norbevan.vcytravel.net.result;

/** Texts about the Zhima credit cooperation (GET_ZHI_MA_HINT_URL). */
public class ZhiMaHintText {
    /**
     * Stored exactly as given; nothing here trims or formats them.
     */
    private String cooperationIntroduce;
    private String introduce;

    public String getCooperationIntroduce() {
        return cooperationIntroduce;
    }

    public void setCooperationIntroduce(String cooperationIntroduce) {
        this.cooperationIntroduce = cooperationIntroduce;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
