/*
 * Records the vehicle chosen for a long rental: branch, published vehicle, company type, whether
 * delivery is wanted and where, and a phone type. Seven of the eight values are Strings in a
 * single constructor, so argument order is the only thing that keeps the ids from being mixed up.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 保存长租所选车辆。
 */
public class SaveCarInfoRequest {
    private String userId;
    private String token;
    private String branchId;
    private String publishVehId;
    private String companyTypeId;
    private int isSendCar;
    private String sendCarAddress;
    private String phoneType;

    public SaveCarInfoRequest(
            String userId, String token, String branchId, String publishVehId,
            String companyTypeId, int isSendCar, String sendCarAddress, String phoneType) {
        this.userId = userId;
        this.token = token;
        this.branchId = branchId;
        this.publishVehId = publishVehId;
        this.companyTypeId = companyTypeId;
        this.isSendCar = isSendCar;
        this.sendCarAddress = sendCarAddress;
        this.phoneType = phoneType;
    }
}
