/*
 * Holds the password and idc strings as set, with no checks or encoding applied.
 */
package com.norbevan.vcytravel.net.result;

/**
 * 蓝牙钥匙数据。
 */
public class BluetoothBean {
    private String password;
    private String idc;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIdc() {
        return idc;
    }

    public void setIdc(String idc) {
        this.idc = idc;
    }
}
