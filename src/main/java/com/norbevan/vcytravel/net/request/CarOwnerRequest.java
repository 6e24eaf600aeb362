/*
 * Parameters for changing a vehicle's online state, naming the car by both numeric id and serial.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 车主车辆上线或下线。
 */
public class CarOwnerRequest {
    private String userId;
    private String token;
    private int vehId;
    private String vehSn;

    /**
     * vehId is an int and vehSn a string.
     */
    public CarOwnerRequest(String userId, String token, int vehId, String vehSn) {
        this.userId = userId;
        this.token = token;
        this.vehId = vehId;
        this.vehSn = vehSn;
    }
}
