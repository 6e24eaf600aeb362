package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Orders of the user. */
public class OrderListBean {
    private List<OrderBean> data;

    public List<OrderBean> getData() {
        return data;
    }

    public void setData(List<OrderBean> data) {
        this.data = data;
    }
}
