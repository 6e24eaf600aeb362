/*
 * Ride-hailing order parameters: contact phone, both addresses, use time, user, vehicle type, both
 * coordinate pairs and area code.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 呼叫车辆（网约车下单）。
 */
public class CallCarRequest {
    private String phone;
    private String startAddress;
    private String endAddress;
    private String useTime;
    private String userId;
    private String companyVehicleTypeId;
    private String startLat;
    private String startLng;
    private String endLat;
    private String endLng;
    private String areaCode;

    /**
     * Eleven string arguments; userId comes fifth after useTime, and each point is given latitude
     * before longitude, so the compiler will not catch misplaced values.
     */
    public CallCarRequest(
            String phone, String startAddress, String endAddress, String useTime, String userId,
            String companyVehicleTypeId, String startLat, String startLng, String endLat,
            String endLng, String areaCode) {
        this.phone = phone;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        this.useTime = useTime;
        this.userId = userId;
        this.companyVehicleTypeId = companyVehicleTypeId;
        this.startLat = startLat;
        this.startLng = startLng;
        this.endLat = endLat;
        this.endLng = endLng;
        this.areaCode = areaCode;
    }
}
