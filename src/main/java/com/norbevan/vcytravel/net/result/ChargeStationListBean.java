/*
 * Holds one list of ChargeStationBean entries under data, and the list stays null until setData is
 * called.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/**
 * 充电站列表。
 */
public class ChargeStationListBean {
    private List<ChargeStationBean> data;

    public List<ChargeStationBean> getData() {
        return data;
    }

    public void setData(List<ChargeStationBean> data) {
        this.data = data;
    }
}
