/*
 * Holds a branch id with the user id and token; the values are fixed at construction because the
 * class has no setters.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 网点详情。
 */
public class ParkingDetailsRequest {
    private String branchId;
    private String userId;
    private String token;

    public ParkingDetailsRequest(String branchId, String userId, String token) {
        this.branchId = branchId;
        this.userId = userId;
        this.token = token;
    }
}
