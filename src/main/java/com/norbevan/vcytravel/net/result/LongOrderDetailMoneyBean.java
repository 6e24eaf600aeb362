/*
 * Holds a double total, 0.0 when unset, and a tip text, null when unset, with no logic. The field
 * is basicTotalCost, not LongOrderDetailBean's basiCostTotal, so their accessor names differ.
 */
package com.norbevan.vcytravel.net.result;

/** Long-rent costs recomputed after choosing a discount or service. */
public class LongOrderDetailMoneyBean {
    private double basicTotalCost;
    private String discountTips;

    public double getBasicTotalCost() {
        return basicTotalCost;
    }

    public void setBasicTotalCost(double basicTotalCost) {
        this.basicTotalCost = basicTotalCost;
    }

    public String getDiscountTips() {
        return discountTips;
    }

    public void setDiscountTips(String discountTips) {
        this.discountTips = discountTips;
    }
}
