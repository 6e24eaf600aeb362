package com.norbevan.vcytravel.net.result;

/** Order created by INSERT_ORDER: its number and the published vehicle it holds. */
public class InsertOrderBean {
    private String orderNo;
    private int vehiclePublishId;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getVehiclePublishId() {
        return vehiclePublishId;
    }

    public void setVehiclePublishId(int vehiclePublishId) {
        this.vehiclePublishId = vehiclePublishId;
    }
}
