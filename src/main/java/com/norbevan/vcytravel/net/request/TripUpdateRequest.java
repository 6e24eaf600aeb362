/*
 * Carries a trip's origin and destination ids, time, remark, delivery site and appointment id. The
 * same class serves both create and edit, and the appointment id alone picks between them, so an
 * edit must pass the real id and not the create marker.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 保存或修改行程（makeAppointmentId 为 -1 时新建）。
 */
public class TripUpdateRequest {
    private String userId;
    private String token;
    private int originId;
    private int destinationId;
    private String time;
    private String remark;
    private int makeAppointmentId;
    private String sendCarSite;

    public TripUpdateRequest(
            String userId, String token, int originId, int destinationId, String time,
            String remark, int makeAppointmentId, String sendCarSite) {
        this.userId = userId;
        this.token = token;
        this.originId = originId;
        this.destinationId = destinationId;
        this.time = time;
        this.remark = remark;
        this.makeAppointmentId = makeAppointmentId;
        this.sendCarSite = sendCarSite;
    }
}
