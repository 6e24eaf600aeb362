/*
 * Sends the current branch, a lat/lng position, a type, the city, a keyword and the published
 * vehicle to list outlets where the car can be returned. No user id or token is included.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 可还车网点列表（keyWord 为搜索字）。
 */
public class GetSearchBrandRequest {
    private String branchId;
    private String lat;
    private String lng;
    /**
     * This class gives type no meaning of its own; it is passed as given.
     */
    private String type;
    private String cityId;
    private String keyWord;
    private String publishVehId;

    public GetSearchBrandRequest(
            String branchId, String lat, String lng, String type, String cityId, String keyWord,
            String publishVehId) {
        this.branchId = branchId;
        this.lat = lat;
        this.lng = lng;
        this.type = type;
        this.cityId = cityId;
        this.keyWord = keyWord;
        this.publishVehId = publishVehId;
    }
}
