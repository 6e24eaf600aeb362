/*
 * Asks for the vehicle types offered in the city given by cityId, for the signed-in caller.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 网约车车型列表。
 */
public class GetCallCarRequest {
    private String userId;
    private String token;
    private String cityId;

    public GetCallCarRequest(String userId, String token, String cityId) {
        this.userId = userId;
        this.token = token;
        this.cityId = cityId;
    }
}
