/*
 * Carries the filters for listing outlets: rent type, price range, map center, city, gearbox and
 * vehicle type. It has no paging, keyword, user id or token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 按筛选条件的网点列表。
 */
public class HourRentRequest {
    private String rentType;
    private String priceStart;
    private String priceEnd;
    private String center;
    private String cityId;
    private String gearBox;
    private String vehType;

    /**
     * There are seven String arguments in a fixed order, so a misplaced one still compiles.
     */
    public HourRentRequest(
            String rentType, String priceStart, String priceEnd, String center, String cityId,
            String gearBox, String vehType) {
        this.rentType = rentType;
        this.priceStart = priceStart;
        this.priceEnd = priceEnd;
        this.center = center;
        this.cityId = cityId;
        this.gearBox = gearBox;
        this.vehType = vehType;
    }
}
