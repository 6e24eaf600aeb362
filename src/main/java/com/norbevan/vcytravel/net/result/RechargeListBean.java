package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Wallet payments of the user (WALLET_PAY_LIST). */
public class RechargeListBean {
    private List<PayBean> data;

    public List<PayBean> getData() {
        return data;
    }

    public void setData(List<PayBean> data) {
        this.data = data;
    }
}
