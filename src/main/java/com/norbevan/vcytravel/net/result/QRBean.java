package com.norbevan.vcytravel.net.result;

/** Content of a scanned car QR code: encoded data and its signature. */
public class QRBean {
    private String data;
    private String sign;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
