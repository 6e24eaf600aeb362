/*
 * Names one appointment by its int id for the user; that id is the only value besides identity.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 删除行程。
 */
public class TripDelRequest {
    private String userId;
    private String token;
    private int makeAppointmentId;

    public TripDelRequest(String userId, String token, int makeAppointmentId) {
        this.userId = userId;
        this.token = token;
        this.makeAppointmentId = makeAppointmentId;
    }
}
