/*
 * Wraps one list of ChargeFeeBean items; the getter returns the stored reference, which is null
 * until set.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/**
 * 充电站收费规则。
 */
public class ChargeRuleBean {
    private List<ChargeFeeBean> data;

    public List<ChargeFeeBean> getData() {
        return data;
    }

    public void setData(List<ChargeFeeBean> data) {
        this.data = data;
    }
}
