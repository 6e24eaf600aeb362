/*
 * Nests three levels: the outer data list holds one DataBean per region, and each has its region
 * name and its own list of branches. A branch carries its distance, name, address and vehicle
 * count as text and its id as an int. Finding a branch therefore means walking every region's
 * list; nothing here indexes branches by id or sorts them by distance.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Long-rent branches grouped by region (GET_LONG_RENT_DOT_LIST_URL). */
public class SelectBranchBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListLongOrderBranchListBean> listLongOrderBranchList;
        private String branchRegionName;

        public List<ListLongOrderBranchListBean> getListLongOrderBranchList() {
            return listLongOrderBranchList;
        }

        public void setListLongOrderBranchList(List<ListLongOrderBranchListBean> listLongOrderBranchList) {
            this.listLongOrderBranchList = listLongOrderBranchList;
        }

        public String getBranchRegionName() {
            return branchRegionName;
        }

        public void setBranchRegionName(String branchRegionName) {
            this.branchRegionName = branchRegionName;
        }

        public static class ListLongOrderBranchListBean {
            /**
             * distance and vehicleNum are Strings, so sorting them as text puts "10" before "9".
             * Parse them first to get numeric order.
             */
            private String distance;
            private String branchName;
            private String branchAddress;
            private String vehicleNum;
            /**
             * branchId is a primitive int, so a branch whose id was never set reads 0.
             */
            private int branchId;

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getBranchName() {
                return branchName;
            }

            public void setBranchName(String branchName) {
                this.branchName = branchName;
            }

            public String getBranchAddress() {
                return branchAddress;
            }

            public void setBranchAddress(String branchAddress) {
                this.branchAddress = branchAddress;
            }

            public String getVehicleNum() {
                return vehicleNum;
            }

            public void setVehicleNum(String vehicleNum) {
                this.vehicleNum = vehicleNum;
            }

            public int getBranchId() {
                return branchId;
            }

            public void setBranchId(int branchId) {
                this.branchId = branchId;
            }
        }
    }
}
