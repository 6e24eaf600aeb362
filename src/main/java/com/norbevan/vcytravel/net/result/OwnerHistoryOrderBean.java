package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Past orders on the cars of a car owner (OWNER_HISTORY_ORDER). */
public class OwnerHistoryOrderBean {
    private List<VehControlListBean> vehControlList;

    public List<VehControlListBean> getVehControlList() {
        return vehControlList;
    }

    public void setVehControlList(List<VehControlListBean> vehControlList) {
        this.vehControlList = vehControlList;
    }

    public static class VehControlListBean {
        private String orderNo;
        private String needPay;
        private String endMileage;
        private int status;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getNeedPay() {
            return needPay;
        }

        public void setNeedPay(String needPay) {
            this.needPay = needPay;
        }

        public String getEndMileage() {
            return endMileage;
        }

        public void setEndMileage(String endMileage) {
            this.endMileage = endMileage;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
