/*
 * Mutable display holder with the same eleven vehicle licence fields as DFVehicleLicenseInfo, but
 * with setters, so parsed values can be copied across and edited. All fields start null, and
 * setters store their arguments unchecked.
 */
package com.ellaro.viewmodel;

/**
 * 界面展示用的行驶证信息
 */
public class DFVehicleScanViewData {
    private String plateNumber;
    private String vehicleType;
    private String owner;
    private String address;
    private String useCharacter;
    private String model;
    /**
     * vin, engineNumber and plateNumber are kept as set, with no case change or length check.
     */
    private String vin;
    private String engineNumber;
    /**
     * registerDate and issueDate are plain strings, with no date parsing or ordering check between
     * them.
     */
    private String registerDate;
    private String issueDate;
    private String seal;

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUseCharacter() {
        return useCharacter;
    }

    public void setUseCharacter(String useCharacter) {
        this.useCharacter = useCharacter;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getSeal() {
        return seal;
    }

    public void setSeal(String seal) {
        this.seal = seal;
    }
}
