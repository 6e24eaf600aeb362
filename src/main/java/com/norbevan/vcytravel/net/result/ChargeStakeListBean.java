/*
 * Wraps one list of ChargeStakeBean items; the stored reference is returned as is and is null
 * until set.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/**
 * 充电桩列表。
 */
public class ChargeStakeListBean {
    private List<ChargeStakeBean> data;

    public List<ChargeStakeBean> getData() {
        return data;
    }

    public void setData(List<ChargeStakeBean> data) {
        this.data = data;
    }
}
