package com.norbevan.vcytravel.net.result;

/** Invoice hint and the amount that can still be invoiced (GET_INVOICE_PROMPT_URL). */
public class InvoicePromptBean {
    private String prompt;
    private String invoiceAmount;

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }
}
