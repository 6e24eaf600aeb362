/*
 * Requests one page of long-rental cars for a city and branch, with the caller's id and token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 长租车辆列表；type A 按车辆，B 按车型。
 */
public class LongRentCarRequest {
    private String userId;
    private String token;
    private String cityId;
    private String branchId;
    /**
     * page is an int, unlike the String page of GetCarListRequest.
     */
    private int page;
    private String type;

    public LongRentCarRequest(
            String userId, String token, String cityId, String branchId, int page, String type) {
        this.userId = userId;
        this.token = token;
        this.cityId = cityId;
        this.branchId = branchId;
        this.page = page;
        this.type = type;
    }
}
