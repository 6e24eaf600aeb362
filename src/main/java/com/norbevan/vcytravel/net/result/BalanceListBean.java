/*
 * Wraps one list of BalanceBean items; the getter returns the stored reference, which is null
 * until set.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/**
 * 充值活动列表。
 */
public class BalanceListBean {
    private List<BalanceBean> data;

    public List<BalanceBean> getData() {
        return data;
    }

    public void setData(List<BalanceBean> data) {
        this.data = data;
    }
}
