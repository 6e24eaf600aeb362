package com.norbevan.vcytravel.net.result;

/** Order state after returning a long-rent car (LONG_RETURN_CAR); 4 means still to pay. */
public class LongOrderPayStatusBean {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
