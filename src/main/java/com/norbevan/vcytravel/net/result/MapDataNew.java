/*
 * Describes the hourly map reply. MapDataNew itself holds no fields and only scopes the nested
 * MapDataLisBean, which pairs an int isOpen flag with the list of BranchBean entries. Both nested
 * classes are static, so they can be created without an outer instance. Every member is a plain
 * field behind a getter and setter with no checks, so int fields default to 0 and the others to
 * null.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Branches shown on the hourly map. */
public class MapDataNew {
    public static class MapDataLisBean {
        private int isOpen;
        /**
         * The list is held as given, and getBranchList returns the same reference, so changes made
         * through it show here.
         */
        private List<BranchBean> branchList;

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public List<BranchBean> getBranchList() {
            return branchList;
        }

        public void setBranchList(List<BranchBean> branchList) {
            this.branchList = branchList;
        }

        /**
         * Unlike MapData.DataBean, it has an int isRedBag and no electricType or returnArea, and
         * it has only the implicit no-argument constructor.
         */
        public static class BranchBean {
            private String branchType;
            private int isRedBag;
            private String vehCount;
            /**
             * Coordinates are kept as text, so code that places a branch on the map must parse
             * them first.
             */
            private String lat;
            private String lng;
            private String branchName;
            private String branchId;
            private String branchAddress;

            public String getBranchType() {
                return branchType;
            }

            public void setBranchType(String branchType) {
                this.branchType = branchType;
            }

            public int getIsRedBag() {
                return isRedBag;
            }

            public void setIsRedBag(int isRedBag) {
                this.isRedBag = isRedBag;
            }

            public String getVehCount() {
                return vehCount;
            }

            public void setVehCount(String vehCount) {
                this.vehCount = vehCount;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public String getBranchName() {
                return branchName;
            }

            public void setBranchName(String branchName) {
                this.branchName = branchName;
            }

            public String getBranchId() {
                return branchId;
            }

            public void setBranchId(String branchId) {
                this.branchId = branchId;
            }

            public String getBranchAddress() {
                return branchAddress;
            }

            public void setBranchAddress(String branchAddress) {
                this.branchAddress = branchAddress;
            }
        }
    }
}
