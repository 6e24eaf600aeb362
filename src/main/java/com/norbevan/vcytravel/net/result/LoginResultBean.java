/*
 * Holds userId, token and password as strings, each null until set, with no logic. It repeats
 * three LoginBean fields but shares no type with it, so one cannot stand for the other.
 */
package com.norbevan.vcytravel.net.result;

/** Session from REGISTER / FORGET_PASSWORD: user id, token, chat password. */
public class LoginResultBean {
    private String userId;
    private String token;
    private String password;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
