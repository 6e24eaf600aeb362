package com.norbevan.vcytravel.net.result;

/** State of a long-rent order after paying from the balance (LONG_BALANCE_PAY). */
public class LongBalancePaySuccBean {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
