/*
 * Wraps one list whose elements are StatusBean's nested ReturnLocsBean, so fences share that type;
 * the getter returns the stored list, which is null until set.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Return fences of the long-rent area (GET_LONG_RENT_FENCE_LIST_URL). */
public class LongRentFenceListBean {
    private List<StatusBean.ReturnLocsBean> data;

    public List<StatusBean.ReturnLocsBean> getData() {
        return data;
    }

    public void setData(List<StatusBean.ReturnLocsBean> data) {
        this.data = data;
    }
}
