/*
 * Plain data holder for a wallet result from the network layer. Each of its twenty private fields
 * has a getter and a setter that read or write it directly, with no validation, conversion or
 * derived values.
 */
package com.norbevan.vcytravel.net.result;

public class WalletBean {
    /**
     * Kept as a raw int; nothing here gives meaning to its values, so the caller decides how to
     * read it.
     */
    private int status;
    /**
     * Money amounts are doubles, so sums can carry binary rounding error (0.1 + 0.2 gives
     * 0.30000000000000004); round before showing or comparing them.
     */
    private double totalFee;
    private double deposit;
    private double blockedFee;
    /**
     * Flags like this one are plain ints, not booleans, so any value passes through unchanged and
     * the caller must decide what counts as on.
     */
    private int isVisible;
    private int freeMarginStatus;
    private int isWish;
    /**
     * A long, unlike the int flags, so large counts do not overflow.
     */
    private long wishCount;
    /**
     * String fields stay null when never set, so callers should guard before use.
     */
    private String prompt;
    private String weizhangDepositTip;
    private String shiguDepositTip;
    private String depositTip;
    private String ruyiDiyaTip;
    private int isCanPresent;
    //违章押金
    private double weizhangDeposit;
    //事故押金
    private double shiguDeposit;
    //如意免押保障金
    private double needDeposit;
    //用户是否支付如意免押保障金 0-未支付，1-已支付
    private int haveDeposit;
    //如意免押抵扣押金的文本提示
    private String ruyiDikouDeposit;
    //是否授权
    private int isShouquan;

    public int getIsCanPresent() {
        return isCanPresent;
    }

    public void setIsCanPresent(int isCanPresent) {
        this.isCanPresent = isCanPresent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public double getBlockedFee() {
        return blockedFee;
    }

    public void setBlockedFee(double blockedFee) {
        this.blockedFee = blockedFee;
    }

    public int getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }

    public int getFreeMarginStatus() {
        return freeMarginStatus;
    }

    public void setFreeMarginStatus(int freeMarginStatus) {
        this.freeMarginStatus = freeMarginStatus;
    }

    public int getIsWish() {
        return isWish;
    }

    public void setIsWish(int isWish) {
        this.isWish = isWish;
    }

    public long getWishCount() {
        return wishCount;
    }

    public void setWishCount(long wishCount) {
        this.wishCount = wishCount;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getWeizhangDepositTip() {
        return weizhangDepositTip;
    }

    public void setWeizhangDepositTip(String weizhangDepositTip) {
        this.weizhangDepositTip = weizhangDepositTip;
    }

    public String getShiguDepositTip() {
        return shiguDepositTip;
    }

    public void setShiguDepositTip(String shiguDepositTip) {
        this.shiguDepositTip = shiguDepositTip;
    }

    public String getDepositTip() {
        return depositTip;
    }

    public void setDepositTip(String depositTip) {
        this.depositTip = depositTip;
    }

    public String getRuyiDiyaTip() {
        return ruyiDiyaTip;
    }

    public void setRuyiDiyaTip(String ruyiDiyaTip) {
        this.ruyiDiyaTip = ruyiDiyaTip;
    }

    public double getWeizhangDeposit() {
        return weizhangDeposit;
    }

    public void setWeizhangDeposit(double weizhangDeposit) {
        this.weizhangDeposit = weizhangDeposit;
    }

    public double getShiguDeposit() {
        return shiguDeposit;
    }

    public void setShiguDeposit(double shiguDeposit) {
        this.shiguDeposit = shiguDeposit;
    }

    public double getNeedDeposit() {
        return needDeposit;
    }

    public void setNeedDeposit(double needDeposit) {
        this.needDeposit = needDeposit;
    }

    public int getHaveDeposit() {
        return haveDeposit;
    }

    /**
     * Stores any int as given; the 0 or 1 rule noted on the field is not enforced here.
     */
    public void setHaveDeposit(int haveDeposit) {
        this.haveDeposit = haveDeposit;
    }

    public String getRuyiDikouDeposit() {
        return ruyiDikouDeposit;
    }

    public void setRuyiDikouDeposit(String ruyiDikouDeposit) {
        this.ruyiDikouDeposit = ruyiDikouDeposit;
    }

    public int getIsShouquan() {
        return isShouquan;
    }

    public void setIsShouquan(int isShouquan) {
        this.isShouquan = isShouquan;
    }
}
