/*
 * Holds a snapshot of balances, today's figures, a rank, a score and two URL strings as plain
 * fields with accessors. No field is derived from another, so totals and today values are never
 * reconciled here.
 */
package com.norbevan.vcytravel.net.result;

/**
 * 心愿币与信誉点概况。
 */
public class BTCBean {
    private int userScore;
    private String btcTitle;
    /**
     * The URL strings are stored exactly as given, with no format check.
     */
    private String btcTitleUrl;
    private String dividendUrl;
    /**
     * The balance and today counters are longs, so values above the int limit of 2,147,483,647
     * fit. userScore and wishRank are ints and do not have this headroom.
     */
    private long wishBlock;
    private long wishTotal;
    private long btc;
    private String remark;
    private long todayWish;
    private long todayBtc;
    private long todayWishBlock;
    /**
     * Reads 0 until set, so a rank of 0 cannot be told apart from an unset rank.
     */
    private int wishRank;

    public int getUserScore() {
        return userScore;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public String getBtcTitle() {
        return btcTitle;
    }

    public void setBtcTitle(String btcTitle) {
        this.btcTitle = btcTitle;
    }

    public String getBtcTitleUrl() {
        return btcTitleUrl;
    }

    public void setBtcTitleUrl(String btcTitleUrl) {
        this.btcTitleUrl = btcTitleUrl;
    }

    public String getDividendUrl() {
        return dividendUrl;
    }

    public void setDividendUrl(String dividendUrl) {
        this.dividendUrl = dividendUrl;
    }

    public long getWishBlock() {
        return wishBlock;
    }

    public void setWishBlock(long wishBlock) {
        this.wishBlock = wishBlock;
    }

    public long getWishTotal() {
        return wishTotal;
    }

    public void setWishTotal(long wishTotal) {
        this.wishTotal = wishTotal;
    }

    public long getBtc() {
        return btc;
    }

    public void setBtc(long btc) {
        this.btc = btc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getTodayWish() {
        return todayWish;
    }

    public void setTodayWish(long todayWish) {
        this.todayWish = todayWish;
    }

    public long getTodayBtc() {
        return todayBtc;
    }

    public void setTodayBtc(long todayBtc) {
        this.todayBtc = todayBtc;
    }

    public long getTodayWishBlock() {
        return todayWishBlock;
    }

    public void setTodayWishBlock(long todayWishBlock) {
        this.todayWishBlock = todayWishBlock;
    }

    public int getWishRank() {
        return wishRank;
    }

    public void setWishRank(int wishRank) {
        this.wishRank = wishRank;
    }
}
