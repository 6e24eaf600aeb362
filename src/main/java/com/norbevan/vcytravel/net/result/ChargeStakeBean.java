/*
 * Holds a pile code and two int codes, with plain accessors and no checks.
 */
package com.norbevan.vcytravel.net.result;

/**
 * 充电桩；eletype 1 快充，status 为电桩状态。
 */
public class ChargeStakeBean {
    private String pilecode;
    /**
     * No value is checked here, so codes other than 1 pass through unchanged.
     */
    private int eletype;
    private int status;

    public String getPilecode() {
        return pilecode;
    }

    public void setPilecode(String pilecode) {
        this.pilecode = pilecode;
    }

    public int getEletype() {
        return eletype;
    }

    public void setEletype(int eletype) {
        this.eletype = eletype;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
