/*
 * Pairs the return areas with a list of branches. The areas reuse StatusBean.ReturnLocsBean
 * instead of a type of their own, so a change to that nested class changes what both this class
 * and StatusBean hold.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Return fences and return branches (CHECK_RETURN_CAR_AREA_URL). */
public class ReturnCarAreaBean {
    private List<StatusBean.ReturnLocsBean> returnLocs;
    private List<BranchListBean> branchList;

    public List<StatusBean.ReturnLocsBean> getReturnLocs() {
        return returnLocs;
    }

    public void setReturnLocs(List<StatusBean.ReturnLocsBean> returnLocs) {
        this.returnLocs = returnLocs;
    }

    public List<BranchListBean> getBranchList() {
        return branchList;
    }

    public void setBranchList(List<BranchListBean> branchList) {
        this.branchList = branchList;
    }

    public static class BranchListBean {
        /**
         * Coordinates are kept as Strings, so using them takes a parse such as
         * Double.parseDouble(getLatitude()). That parse throws on null or on text that isn't a
         * number.
         */
        private String latitude;
        private String longitude;
        private String branchName;
        private String address;
        /**
         * branchParkingNo is an int and reads 0 when unset, and that 0 can't be told apart from a
         * real count of zero.
         */
        private int branchParkingNo;
        private String branchDesc;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getBranchParkingNo() {
            return branchParkingNo;
        }

        public void setBranchParkingNo(int branchParkingNo) {
            this.branchParkingNo = branchParkingNo;
        }

        public String getBranchDesc() {
            return branchDesc;
        }

        public void setBranchDesc(String branchDesc) {
            this.branchDesc = branchDesc;
        }
    }
}
