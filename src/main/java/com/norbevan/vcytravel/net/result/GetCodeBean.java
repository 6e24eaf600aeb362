package com.norbevan.vcytravel.net.result;

/** Answer to GET_CODE_FOR_LOGIN; errcode 0 means the code was sent. */
public class GetCodeBean {
    private int errcode;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }
}
