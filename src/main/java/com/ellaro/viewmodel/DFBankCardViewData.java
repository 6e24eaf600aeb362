/*
 * Mutable holder of bank card fields for display. Every field starts null, and each setter stores
 * its argument as given, null included, with no checks or formatting.
 */
package com.ellaro.viewmodel;

/**
 * 界面展示用的银行卡信息
 */
public class DFBankCardViewData {
    /**
     * Kept exactly as set, spacing included; nothing here groups or masks the digits.
     */
    private String cardNumber;
    private String bankName;
    private String cardName;
    private String cardType;
    /**
     * A separate string beside cardNumber; nothing in this class derives one from the other.
     */
    private String bankIdentificationNumber;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getBankIdentificationNumber() {
        return bankIdentificationNumber;
    }

    public void setBankIdentificationNumber(String bankIdentificationNumber) {
        this.bankIdentificationNumber = bankIdentificationNumber;
    }
}
