/*
 * Holds the long-rent status reply as plain fields with no logic: each setter stores its argument
 * as given and each getter returns it unchanged. The int flags read 0 and the Strings read null
 * until something sets them, so a caller can't tell an unset flag from one set to 0.
 */
package com.norbevan.vcytravel.net.result;

/** Long-rent state of the user (LONG_RENT_STATUS_URL): renting, payment due, prompts. */
public class LongRentStatusBean {
    private int isRent;
    private int isNeedPay;
    /**
     * The three prompt texts and the order number are separate fields, and nothing here ties a
     * prompt to the flags above it.
     */
    private String promptInformation;
    private String orderNo;
    private int isOpen;
    private String takeCarPrompt;
    private String returnCarPrompt;

    public int getIsRent() {
        return isRent;
    }

    public void setIsRent(int isRent) {
        this.isRent = isRent;
    }

    public int getIsNeedPay() {
        return isNeedPay;
    }

    public void setIsNeedPay(int isNeedPay) {
        this.isNeedPay = isNeedPay;
    }

    public String getPromptInformation() {
        return promptInformation;
    }

    public void setPromptInformation(String promptInformation) {
        this.promptInformation = promptInformation;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public String getTakeCarPrompt() {
        return takeCarPrompt;
    }

    public void setTakeCarPrompt(String takeCarPrompt) {
        this.takeCarPrompt = takeCarPrompt;
    }

    public String getReturnCarPrompt() {
        return returnCarPrompt;
    }

    public void setReturnCarPrompt(String returnCarPrompt) {
        this.returnCarPrompt = returnCarPrompt;
    }
}
