/*
 * Wraps the user's invoices in a list of nested DataBean entries, each with an int id, amount
 * text, name and state text. The list getter returns the stored reference, so a caller changing it
 * changes the bean too.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Invoices of the user (GET_INVOICE_LIST_URL). */
public class InvoiceListBean {
    /**
     * Null until set; code iterating it should check for null as well as empty.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String money;
        private String invoiceName;
        private String stateStr;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getInvoiceName() {
            return invoiceName;
        }

        public void setInvoiceName(String invoiceName) {
            this.invoiceName = invoiceName;
        }

        public String getStateStr() {
            return stateStr;
        }

        public void setStateStr(String stateStr) {
            this.stateStr = stateStr;
        }
    }
}
