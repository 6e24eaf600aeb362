/*
 * Requests a branch's information when it has no cars, sending branchId and the caller's position
 * with the user id and token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 网点信息（无车时）；location 为 "lng,lat"。
 */
public class NoCarRequest {
    private String userId;
    private String token;
    private String branchId;
    /**
     * location is a single String, so the caller joins both coordinates.
     */
    private String location;

    public NoCarRequest(String userId, String token, String branchId, String location) {
        this.userId = userId;
        this.token = token;
        this.branchId = branchId;
        this.location = location;
    }
}
