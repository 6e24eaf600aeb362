/*
 * Mutable display holder for eleven driver licence fields, all strings that start null. Setters
 * store values as given, with no validation or formatting, so a field never set reads back as
 * null.
 */
package com.ellaro.viewmodel;

/**
 * 界面展示用的驾驶证信息
 */
public class DFDriverLicenceViewData {
    private String name;
    private String gender;
    private String nationality;
    private String address;
    /**
     * birthday, issueDate and validFrom are plain strings in whatever format the caller supplies;
     * no date parsing happens here.
     */
    private String birthday;
    private String issueDate;
    /**
     * Free text; nothing limits it to particular licence classes.
     */
    private String classType;
    private String licenseNumber;
    private String validFrom;
    /**
     * Kept apart from validFrom; no end date is computed from the two here.
     */
    private String validFor;
    private String seal;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public String getValidFor() {
        return validFor;
    }

    public void setValidFor(String validFor) {
        this.validFor = validFor;
    }

    public String getSeal() {
        return seal;
    }

    public void setSeal(String seal) {
        this.seal = seal;
    }
}
