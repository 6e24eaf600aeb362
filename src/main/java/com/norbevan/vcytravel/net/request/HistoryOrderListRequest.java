/*
 * Requests one page of past orders for one vehicle. Both values are ints and no token is sent.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 车主车辆的历史订单。
 */
public class HistoryOrderListRequest {
    private int vehId;
    private int page;

    public HistoryOrderListRequest(int vehId, int page) {
        this.vehId = vehId;
        this.page = page;
    }
}
