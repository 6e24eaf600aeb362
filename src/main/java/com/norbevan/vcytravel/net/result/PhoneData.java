package com.norbevan.vcytravel.net.result;

/** Customer service phone number and company (GET_CUSTOMER_MOBILE). */
public class PhoneData {
    private String customerMobile;
    private String companyName;

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
