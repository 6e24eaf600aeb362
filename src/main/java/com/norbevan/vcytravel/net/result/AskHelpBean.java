/*
 * Wraps one list of nested entries, each with an id, a description and an isVisible int, all
 * handled through plain accessors with no logic.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/**
 * 求助服务类型列表。
 */
public class AskHelpBean {
    private List<WishListBean> wishList;

    /**
     * Returns the stored list itself, not a copy, so changes made through the result change this
     * bean. The value is null until setWishList is called.
     */
    public List<WishListBean> getWishList() {
        return wishList;
    }

    public void setWishList(List<WishListBean> wishList) {
        this.wishList = wishList;
    }

    public static class WishListBean {
        private int id;
        private String description;
        /**
         * Kept as an int, not a boolean; no value is checked or mapped here.
         */
        private int isVisible;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getIsVisible() {
            return isVisible;
        }

        public void setIsVisible(int isVisible) {
            this.isVisible = isVisible;
        }
    }
}
