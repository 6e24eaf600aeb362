package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Parking branches (GET_PARKING). */
public class ParkingBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String branchLat;
        private String branchLng;
        private String branchName;
        private int vehBranchId;
        private String branchAddress;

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

        public int getVehBranchId() {
            return vehBranchId;
        }

        public void setVehBranchId(int vehBranchId) {
            this.vehBranchId = vehBranchId;
        }

        public String getBranchAddress() {
            return branchAddress;
        }

        public void setBranchAddress(String branchAddress) {
            this.branchAddress = branchAddress;
        }
    }
}
