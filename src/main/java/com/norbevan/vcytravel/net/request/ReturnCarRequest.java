/*
 * Reports a car return for an order: whether it is inside the service area, a remark, the track id
 * and the current lat and lng. isInArea and both coordinates are Strings while trackId is an int,
 * so an unknown track id can only go as a number such as 0, never as null.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 还车。
 */
public class ReturnCarRequest {
    private String userId;
    private String token;
    private String orderNo;
    private String isInArea;
    private String remark;
    private int trackId;
    private String lat;
    private String lng;

    public ReturnCarRequest(
            String userId, String token, String orderNo, String isInArea, String remark,
            int trackId, String lat, String lng) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
        this.isInArea = isInArea;
        this.remark = remark;
        this.trackId = trackId;
        this.lat = lat;
        this.lng = lng;
    }
}
