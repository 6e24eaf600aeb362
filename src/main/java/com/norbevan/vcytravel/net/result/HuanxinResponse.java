package com.norbevan.vcytravel.net.result;

/** Answer to REGISTER_HUANXIN: the chat password of the user. */
public class HuanxinResponse {
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
