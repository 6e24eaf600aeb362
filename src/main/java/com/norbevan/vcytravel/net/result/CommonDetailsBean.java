/*
 * Carries one order evaluation as three int star ratings plus free text and the chosen labels,
 * with no range checking.
 */
package com.norbevan.vcytravel.net.result;

/**
 * 订单评价内容（各项星级与所选标签）。
 */
public class CommonDetailsBean {
    /**
     * Each star field defaults to 0 when unset, and a caller cannot tell that apart from an actual
     * rating of 0.
     */
    private int softStar;
    private int carStar;
    private int serviceStar;
    private String description;
    /**
     * selectOptions is a single string, not a list, so the caller must pack several chosen labels
     * into one value and split them out again.
     */
    private String selectOptions;

    public int getSoftStar() {
        return softStar;
    }

    public void setSoftStar(int softStar) {
        this.softStar = softStar;
    }

    public int getCarStar() {
        return carStar;
    }

    public void setCarStar(int carStar) {
        this.carStar = carStar;
    }

    public int getServiceStar() {
        return serviceStar;
    }

    public void setServiceStar(int serviceStar) {
        this.serviceStar = serviceStar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSelectOptions() {
        return selectOptions;
    }

    public void setSelectOptions(String selectOptions) {
        this.selectOptions = selectOptions;
    }
}
