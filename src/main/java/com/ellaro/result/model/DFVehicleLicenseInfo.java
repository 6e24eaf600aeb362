/*
 * Holds one vehicle licence reading parsed by Gson from the service's JSON, as eleven raw strings
 * exposed only through getters. Gson writes the private fields by reflection, so nothing changes
 * them after parsing, and a key missing from the response leaves its field null.
 */
package com.ellaro.result.model;

import com.google.gson.annotations.SerializedName;

/**
 * 解析服务返回的行驶证信息
 */
public class DFVehicleLicenseInfo {
    /**
     * Snake-case keys such as plate_number, vehicle_type and use_character are mapped to
     * camel-case fields by each annotation; renaming a Java field does not affect parsing, but
     * changing an annotation value does.
     */
    @SerializedName("plate_number")
    private String plateNumber;
    @SerializedName("vehicle_type")
    private String vehicleType;
    @SerializedName("owner")
    private String owner;
    @SerializedName("address")
    private String address;
    @SerializedName("use_character")
    private String useCharacter;
    @SerializedName("model")
    private String model;
    @SerializedName("vin")
    private String vin;
    @SerializedName("engine_number")
    private String engineNumber;
    /**
     * Dates stay as the strings the service sent; no date parsing or format check happens here.
     */
    @SerializedName("register_date")
    private String registerDate;
    @SerializedName("issue_date")
    private String issueDate;
    @SerializedName("seal")
    private String seal;

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getOwner() {
        return owner;
    }

    public String getAddress() {
        return address;
    }

    public String getUseCharacter() {
        return useCharacter;
    }

    public String getModel() {
        return model;
    }

    public String getVin() {
        return vin;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getSeal() {
        return seal;
    }

    /**
     * Lists every field in declaration order; null fields print as "null".
     */
    @Override
    public String toString() {
        return "DFVehicleLicenseInfo{"
                + "plateNumber=" + plateNumber
                + ", vehicleType=" + vehicleType
                + ", owner=" + owner
                + ", address=" + address
                + ", useCharacter=" + useCharacter
                + ", model=" + model
                + ", vin=" + vin
                + ", engineNumber=" + engineNumber
                + ", registerDate=" + registerDate
                + ", issueDate=" + issueDate
                + ", seal=" + seal
                + '}';
    }
}
