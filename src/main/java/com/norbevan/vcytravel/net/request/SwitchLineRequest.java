/*
 * Names a vehicle by its int id, optionally with the user id and token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 车辆上线或下线。
 */
public class SwitchLineRequest {
    private int vehId;
    private String userId;
    private String token;

    /**
     * Leaves userId and token null, so only vehId is set.
     */
    public SwitchLineRequest(int vehId) {
        this.vehId = vehId;
    }

    public SwitchLineRequest(String userId, String token, int vehId) {
        this.userId = userId;
        this.token = token;
        this.vehId = vehId;
    }
}
