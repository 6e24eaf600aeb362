/*
 * Describes a vehicle search: rent type, pick-up and return branch, price range, gearbox, vehicle
 * type, location and track id. Everything except trackId is a String, so an unused filter goes as
 * null or an empty String, as the caller chooses. The eleven-argument constructor must be called
 * in exact order.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 按网点与筛选条件的可用车辆；location 为 "lng,lat"。
 */
public class UseCarRequest {
    private String rentType;
    private String returnBranchId;
    private String branchId;
    private String userId;
    private String token;
    private String priceStart;
    private String priceEnd;
    private String gearBox;
    private String vehType;
    private String location;
    private int trackId;

    public UseCarRequest(
            String rentType, String returnBranchId, String branchId, String userId, String token,
            String priceStart, String priceEnd, String gearBox, String vehType, String location,
            int trackId) {
        this.rentType = rentType;
        this.returnBranchId = returnBranchId;
        this.branchId = branchId;
        this.userId = userId;
        this.token = token;
        this.priceStart = priceStart;
        this.priceEnd = priceEnd;
        this.gearBox = gearBox;
        this.vehType = vehType;
        this.location = location;
        this.trackId = trackId;
    }
}
