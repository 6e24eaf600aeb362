/*
 * Holds the vehicle list that comes back after a car is switched; each entry exposes just a rent
 * status string, and the list stays null until setVehicleList runs.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Cars of an owner after putting one on or off line (UPLINE_OR_OFFLINE). */
public class SwitchLineResponse {
    private List<VehicleListBean> vehicleList;

    public List<VehicleListBean> getVehicleList() {
        return vehicleList;
    }

    public void setVehicleList(List<VehicleListBean> vehicleList) {
        this.vehicleList = vehicleList;
    }

    public static class VehicleListBean {
        /**
         * Plain text, so callers compare strings, not numbers.
         */
        private String vehRentStatus;

        public String getVehRentStatus() {
            return vehRentStatus;
        }

        public void setVehRentStatus(String vehRentStatus) {
            this.vehRentStatus = vehRentStatus;
        }
    }
}
