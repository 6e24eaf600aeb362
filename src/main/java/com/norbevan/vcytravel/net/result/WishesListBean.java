/*
 * Wraps a WishesBean list in one data field, which stays null until set.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

public class WishesListBean {
    private List<WishesBean> data;

    public List<WishesBean> getData() {
        return data;
    }

    public void setData(List<WishesBean> data) {
        this.data = data;
    }
}
