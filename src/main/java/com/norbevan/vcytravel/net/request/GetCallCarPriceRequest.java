/*
 * Asks for a fare estimate between two points for a chosen vehicle type, with the caller's id and
 * token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 网约车预估费用；坐标为 "lng,lat"。
 */
public class GetCallCarPriceRequest {
    /**
     * destination and origin are each a single String, so the caller must join longitude and
     * latitude before building the request.
     */
    private String destination;
    private String origin;
    private String companyVehicleTypeId;
    private String token;
    private String userId;

    public GetCallCarPriceRequest(
            String destination, String origin, String companyVehicleTypeId, String token,
            String userId) {
        this.destination = destination;
        this.origin = origin;
        this.companyVehicleTypeId = companyVehicleTypeId;
        this.token = token;
        this.userId = userId;
    }
}
