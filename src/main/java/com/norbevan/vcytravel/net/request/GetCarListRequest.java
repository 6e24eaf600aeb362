/*
 * Carries the filter set for a paged car list: price range, map center, city, gearbox, vehicle
 * type, page and rent type. Every field, page included, is a String, and no user id or token is
 * sent.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 按筛选条件的车辆列表。
 */
public class GetCarListRequest {
    private String priceStart;
    private String priceEnd;
    /**
     * center is one String, so the caller encodes the point itself.
     */
    private String center;
    private String cityId;
    private String gearBox;
    private String vehType;
    private String page;
    private String rentType;

    public GetCarListRequest(
            String priceStart, String priceEnd, String center, String cityId, String gearBox,
            String vehType, String page, String rentType) {
        this.priceStart = priceStart;
        this.priceEnd = priceEnd;
        this.center = center;
        this.cityId = cityId;
        this.gearBox = gearBox;
        this.vehType = vehType;
        this.page = page;
        this.rentType = rentType;
    }
}
