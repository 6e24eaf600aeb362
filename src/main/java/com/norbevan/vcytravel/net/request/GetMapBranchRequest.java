/*
 * Carries the same filters as HourRentRequest plus a search keyword, for outlets shown on the map.
 * No user id or token is included.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 按筛选条件的地图网点；keyWord 为搜索关键字。
 */
public class GetMapBranchRequest {
    private String rentType;
    private String priceStart;
    private String priceEnd;
    private String center;
    private String cityId;
    private String gearBox;
    private String vehType;
    private String keyWord;

    /**
     * Arguments follow field order with rentType first, unlike GetCarListRequest where rentType is
     * last. Because all are Strings, swapping them still compiles.
     */
    public GetMapBranchRequest(
            String rentType, String priceStart, String priceEnd, String center, String cityId,
            String gearBox, String vehType, String keyWord) {
        this.rentType = rentType;
        this.priceStart = priceStart;
        this.priceEnd = priceEnd;
        this.center = center;
        this.cityId = cityId;
        this.gearBox = gearBox;
        this.vehType = vehType;
        this.keyWord = keyWord;
    }
}
