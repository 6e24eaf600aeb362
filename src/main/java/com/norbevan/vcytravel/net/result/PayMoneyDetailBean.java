package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Items of an amount to pay (GET_PAY_INFO_URL / GET_LONG_PAY_INFO_URL). */
public class PayMoneyDetailBean {
    private String bjmpPrompt;
    private List<ItemListBean> itemList;
    private double totalMoney;
    private double userMoney;
    private int discountNum;

    public String getBjmpPrompt() {
        return bjmpPrompt;
    }

    public void setBjmpPrompt(String bjmpPrompt) {
        this.bjmpPrompt = bjmpPrompt;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public double getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(double userMoney) {
        this.userMoney = userMoney;
    }

    public int getDiscountNum() {
        return discountNum;
    }

    public void setDiscountNum(int discountNum) {
        this.discountNum = discountNum;
    }

    public static class ItemListBean {
        private String name;
        private String money;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
