package com.norbevan.vcytravel.net.result;

/** Details of one branch (BRANCH_DETAILS). */
public class ParkingDetailsBean {
    private String branchAddress;
    private String branchDesc;
    private int branchId;
    private String branchLat;
    private String branchLng;
    private String branchName;
    private String imageUrl;

    public String getBranchAddress() {
        return branchAddress;
    }

    public void setBranchAddress(String branchAddress) {
        this.branchAddress = branchAddress;
    }

    public String getBranchDesc() {
        return branchDesc;
    }

    public void setBranchDesc(String branchDesc) {
        this.branchDesc = branchDesc;
    }

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public String getBranchLat() {
        return branchLat;
    }

    public void setBranchLat(String branchLat) {
        this.branchLat = branchLat;
    }

    public String getBranchLng() {
        return branchLng;
    }

    public void setBranchLng(String branchLng) {
        this.branchLng = branchLng;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
