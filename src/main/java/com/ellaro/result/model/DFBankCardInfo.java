/*
 * Gson target for the bank card part of the parse service's reply. Each field is filled from the
 * JSON key named in its @SerializedName, and a key missing from the reply leaves its field null.
 * There are no setters, so the values come from deserialization.
 */
package com.ellaro.result.model;

import com.google.gson.annotations.SerializedName;

/**
 * 解析服务返回的银行卡信息
 */
public class DFBankCardInfo {
    /**
     * The JSON key in the annotation must match the reply, while the Java field name can change
     * freely as long as the annotation stays.
     */
    @SerializedName("card_number")
    private String cardNumber;
    @SerializedName("bank_name")
    private String bankName;
    @SerializedName("card_name")
    private String cardName;
    @SerializedName("card_type")
    private String cardType;
    @SerializedName("bank_identification_number")
    private String bankIdentificationNumber;

    public String getCardNumber() {
        return cardNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getBankIdentificationNumber() {
        return bankIdentificationNumber;
    }

    /**
     * Prints every field, with null ones shown as the text "null".
     */
    @Override
    public String toString() {
        return "DFBankCardInfo{"
                + "cardNumber=" + cardNumber
                + ", bankName=" + bankName
                + ", cardName=" + cardName
                + ", cardType=" + cardType
                + ", bankIdentificationNumber=" + bankIdentificationNumber
                + '}';
    }
}
