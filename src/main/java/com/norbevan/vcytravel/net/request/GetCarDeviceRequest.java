/*
 * Asks for the device information of the car on an order, with the caller's id and token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 订单车辆的设备信息。
 */
public class GetCarDeviceRequest {
    private String userId;
    private String token;
    private String orderNo;
    private String publishVehId;

    /**
     * Leaves publishVehId null. Use the four-argument constructor when the listing id is known.
     */
    public GetCarDeviceRequest(String userId, String token, String orderNo) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
    }

    public GetCarDeviceRequest(String userId, String token, String orderNo, String publishVehId) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
        this.publishVehId = publishVehId;
    }
}
