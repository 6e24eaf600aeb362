/*
 * Gson target for the driver licence part of the parse service's reply. Each field is filled from
 * the JSON key in its @SerializedName, and a key missing from the reply leaves the field null.
 * There are no setters, so values come only from deserialization and stay as read.
 */
package com.ellaro.result.model;

import com.google.gson.annotations.SerializedName;

/**
 * 解析服务返回的驾驶证信息
 */
public class DFDriverLicenseInfo {
    /**
     * Every field keeps the raw JSON string; no date or enum parsing happens, so values such as
     * birthday and issue_date arrive in whatever format the service sends.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("gender")
    private String gender;
    @SerializedName("nationality")
    private String nationality;
    @SerializedName("address")
    private String address;
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("issue_date")
    private String issueDate;
    @SerializedName("class_type")
    private String classType;
    @SerializedName("license_number")
    private String licenseNumber;
    /**
     * The JSON key, not the Java name, is what must match the reply, so changing a key in an
     * annotation changes which value lands in that field.
     */
    @SerializedName("valid_from")
    private String validFrom;
    @SerializedName("valid_for")
    private String validFor;
    @SerializedName("seal")
    private String seal;

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getNationality() {
        return nationality;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getClassType() {
        return classType;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidFor() {
        return validFor;
    }

    public String getSeal() {
        return seal;
    }

    /**
     * Lists all eleven fields in declaration order, with null ones shown as the text "null".
     */
    @Override
    public String toString() {
        return "DFDriverLicenseInfo{"
                + "name=" + name
                + ", gender=" + gender
                + ", nationality=" + nationality
                + ", address=" + address
                + ", birthday=" + birthday
                + ", issueDate=" + issueDate
                + ", classType=" + classType
                + ", licenseNumber=" + licenseNumber
                + ", validFrom=" + validFrom
                + ", validFor=" + validFor
                + ", seal=" + seal
                + '}';
    }
}
