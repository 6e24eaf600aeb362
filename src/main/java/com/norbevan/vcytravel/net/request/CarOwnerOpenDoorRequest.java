/*
 * Remote door command parameters: session, vehicle serial and the command type.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 车主远程开门（type 1）或关门（type 2）。
 */
public class CarOwnerOpenDoorRequest {
    private String userId;
    private String token;
    private String vehSn;
    /**
     * The command is an int, while vehSn stays a string.
     */
    private int type;

    public CarOwnerOpenDoorRequest(String userId, String token, String vehSn, int type) {
        this.userId = userId;
        this.token = token;
        this.vehSn = vehSn;
        this.type = type;
    }
}
