/*
 * Holds a signed-in session as six independent fields with getters and setters and no logic. Four
 * are strings that stay null when unset, and two are ints that read as 0 when unset.
 */
package com.norbevan.vcytravel.net.result;

/** Signed-in session from LOGIN / LOGIN_BY_CODE / phone change: user id, token, chat password. */
public class LoginBean {
    private String userId;
    /**
     * The name is used as spelled in the field and in its getter and setter, so renaming any of
     * them changes the accessor names other code calls.
     */
    private int isRrepay;
    private String token;
    private String password;
    private String userName;
    private int loginType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsRrepay() {
        return isRrepay;
    }

    public void setIsRrepay(int isRrepay) {
        this.isRrepay = isRrepay;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
