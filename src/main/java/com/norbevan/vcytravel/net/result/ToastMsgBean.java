package com.norbevan.vcytravel.net.result;

/** Message to show after urging a helper (ANGEL_URGE_URL). */
public class ToastMsgBean {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
