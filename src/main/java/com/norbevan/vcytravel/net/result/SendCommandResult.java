package com.norbevan.vcytravel.net.result;

/** Answer to SEND_COMMAND; result "1" means the car carried out the command. */
public class SendCommandResult {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
