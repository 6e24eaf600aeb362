/*
 * Wraps the violation list in one data field; getData returns null until setData has been called.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Traffic violations of the user (GET_TRAFFIC_LIST). */
public class TrafficListBean {
    private List<TrafficBean> data;

    public List<TrafficBean> getData() {
        return data;
    }

    public void setData(List<TrafficBean> data) {
        this.data = data;
    }
}
