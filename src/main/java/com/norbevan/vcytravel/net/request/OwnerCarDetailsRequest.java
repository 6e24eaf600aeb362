/*
 * Sends only an int vehicle id, with no user id or token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 车主车辆详情。
 */
public class OwnerCarDetailsRequest {
    private int vehId;

    public OwnerCarDetailsRequest(int vehId) {
        this.vehId = vehId;
    }
}
