/*
 * Holds one invoice request as plain fields with getters and setters and no checks, so each value
 * is exactly what was last set. Text fields start null and the two int fields start at 0.
 */
package com.norbevan.vcytravel.net.result;

/** Invoice request of an order (GET_INVOICE): receiver, title, address, state. */
public class InvoiceDetails {
    private String receiver;
    private String invoiceTitle;
    private String receiptAddress;
    private String receiveMobile;
    /**
     * An int, so a missing id reads as 0 rather than null; callers cannot tell unset from a real 0
     * here.
     */
    private int invoiceRequestId;
    private String status;
    /**
     * Kept as an int flag rather than a boolean; the bean gives its values no meaning, and unset
     * reads as 0.
     */
    private int isAddInvoice;

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getReceiptAddress() {
        return receiptAddress;
    }

    public void setReceiptAddress(String receiptAddress) {
        this.receiptAddress = receiptAddress;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    public int getInvoiceRequestId() {
        return invoiceRequestId;
    }

    public void setInvoiceRequestId(int invoiceRequestId) {
        this.invoiceRequestId = invoiceRequestId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getIsAddInvoice() {
        return isAddInvoice;
    }

    public void setIsAddInvoice(int isAddInvoice) {
        this.isAddInvoice = isAddInvoice;
    }
}
