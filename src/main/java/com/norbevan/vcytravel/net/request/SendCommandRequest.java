/*
 * Sends a vehicle command, identified by device id and password and tied to an order, with a
 * bluetooth flag and a track id. There is no token field, so the user id alone identifies the
 * caller. The two constructors differ only in whether useCarType is set.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 车辆控制指令。
 */
public class SendCommandRequest {
    private String userId;
    private String snId;
    private String snPassword;
    private String command;
    private String orderNo;
    /**
     * bluetooth is an int flag rather than a boolean, so it holds 0 or whatever number the caller
     * passes.
     */
    private int bluetooth;
    private int trackId;
    private String useCarType;

    /**
     * Leaves useCarType null.
     */
    public SendCommandRequest(
            String userId, String snId, String snPassword, String command, String orderNo,
            int bluetooth, int trackId) {
        this.userId = userId;
        this.snId = snId;
        this.snPassword = snPassword;
        this.command = command;
        this.orderNo = orderNo;
        this.bluetooth = bluetooth;
        this.trackId = trackId;
    }

    /**
     * Same as the seven-argument form with useCarType appended last.
     */
    public SendCommandRequest(
            String userId, String snId, String snPassword, String command, String orderNo,
            int bluetooth, int trackId, String useCarType) {
        this.userId = userId;
        this.snId = snId;
        this.snPassword = snPassword;
        this.command = command;
        this.orderNo = orderNo;
        this.bluetooth = bluetooth;
        this.trackId = trackId;
        this.useCarType = useCarType;
    }
}
