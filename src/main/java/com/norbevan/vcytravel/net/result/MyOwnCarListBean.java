/*
 * Lists the user's cars under the vehList field, one VehListBean per car, with no logic beyond
 * getters and setters. Each entry mixes two int fields, whetherAudit and vehId, with six Strings,
 * including the photo and vehicle-type ids. The ids here therefore do not all share one type.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Cars the user owns (VEH_OWENER_LIST). */
public class MyOwnCarListBean {
    private List<VehListBean> vehList;

    public List<VehListBean> getVehList() {
        return vehList;
    }

    public void setVehList(List<VehListBean> vehList) {
        this.vehList = vehList;
    }

    public static class VehListBean {
        private String vehiclePhotosId;
        private String carName;
        private String vehNo;
        private String vehRentStatus;
        /**
         * Reads 0 when never set, the same as a 0 that was set; noReason is a separate String, and
         * no code here ties it to this value.
         */
        private int whetherAudit;
        /**
         * An int, while vehiclePhotosId and companyVehtypeId are Strings; code that passes these
         * ids on must convert them to match.
         */
        private int vehId;
        private String noReason;
        private String companyVehtypeId;

        public String getVehiclePhotosId() {
            return vehiclePhotosId;
        }

        public void setVehiclePhotosId(String vehiclePhotosId) {
            this.vehiclePhotosId = vehiclePhotosId;
        }

        public String getCarName() {
            return carName;
        }

        public void setCarName(String carName) {
            this.carName = carName;
        }

        public String getVehNo() {
            return vehNo;
        }

        public void setVehNo(String vehNo) {
            this.vehNo = vehNo;
        }

        public String getVehRentStatus() {
            return vehRentStatus;
        }

        public void setVehRentStatus(String vehRentStatus) {
            this.vehRentStatus = vehRentStatus;
        }

        public int getWhetherAudit() {
            return whetherAudit;
        }

        public void setWhetherAudit(int whetherAudit) {
            this.whetherAudit = whetherAudit;
        }

        public int getVehId() {
            return vehId;
        }

        public void setVehId(int vehId) {
            this.vehId = vehId;
        }

        public String getNoReason() {
            return noReason;
        }

        public void setNoReason(String noReason) {
            this.noReason = noReason;
        }

        public String getCompanyVehtypeId() {
            return companyVehtypeId;
        }

        public void setCompanyVehtypeId(String companyVehtypeId) {
            this.companyVehtypeId = companyVehtypeId;
        }
    }
}
