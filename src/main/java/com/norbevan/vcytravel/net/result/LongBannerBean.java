/*
 * Wraps a list of banner entries, each a nested DataBean with picture address, jump target and
 * title as text. The getter returns the stored list itself, so changes by a caller change the
 * bean.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Banners of the long-rent page (LONG_RENT_BANNER_LIST_URL). */
public class LongBannerBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String pictureUrl;
        /**
         * Spelled jumpUr in the field, getter and setter alike; code reading it must use
         * getJumpUr.
         */
        private String jumpUr;
        private String title;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getJumpUr() {
            return jumpUr;
        }

        public void setJumpUr(String jumpUr) {
            this.jumpUr = jumpUr;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
