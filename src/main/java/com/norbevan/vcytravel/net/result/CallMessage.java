/*
 * Pairs two phone strings with a list of nested type entries. Each entry holds an id, names, a
 * picture URL and two rate strings, with plain accessors and no logic.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/**
 * 网约车车型列表与联系电话。
 */
public class CallMessage {
    /**
     * The two numbers are independent fields; neither falls back to the other when it is null.
     */
    private String mobile;
    private String customerMobile;
    private List<TypeNameBean> typeName;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    /**
     * Returns the stored list reference, so callers that mutate it change this bean. The value is
     * null until setTypeName is called.
     */
    public List<TypeNameBean> getTypeName() {
        return typeName;
    }

    public void setTypeName(List<TypeNameBean> typeName) {
        this.typeName = typeName;
    }

    public static class TypeNameBean {
        /**
         * A primitive int, so an entry whose setter never ran reports id 0.
         */
        private int companyVehicleTypeId;
        private String brandName;
        private String name;
        private String picUrl;
        private String companyName;
        /**
         * Both rates are strings. Callers parse them, for example with new BigDecimal, which
         * throws NumberFormatException on non-numeric text.
         */
        private String mileageMoney;
        private String timeMoney;

        public int getCompanyVehicleTypeId() {
            return companyVehicleTypeId;
        }

        public void setCompanyVehicleTypeId(int companyVehicleTypeId) {
            this.companyVehicleTypeId = companyVehicleTypeId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getMileageMoney() {
            return mileageMoney;
        }

        public void setMileageMoney(String mileageMoney) {
            this.mileageMoney = mileageMoney;
        }

        public String getTimeMoney() {
            return timeMoney;
        }

        public void setTimeMoney(String timeMoney) {
            this.timeMoney = timeMoney;
        }
    }
}
