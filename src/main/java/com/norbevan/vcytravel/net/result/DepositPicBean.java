/*
 * Holds two image address strings, each null until set, with no checking of their form.
 */
package com.norbevan.vcytravel.net.result;

/**
 * 免押金资料图片上传结果。
 */
public class DepositPicBean {
    private String free_margin_img_url;
    /**
     * The getter and setter names keep the underscores of the field names, for example
     * getFree_margin_img_url and setFree_margin_other_img_url.
     */
    private String free_margin_other_img_url;

    public String getFree_margin_img_url() {
        return free_margin_img_url;
    }

    public void setFree_margin_img_url(String free_margin_img_url) {
        this.free_margin_img_url = free_margin_img_url;
    }

    public String getFree_margin_other_img_url() {
        return free_margin_other_img_url;
    }

    public void setFree_margin_other_img_url(String free_margin_other_img_url) {
        this.free_margin_other_img_url = free_margin_other_img_url;
    }
}
