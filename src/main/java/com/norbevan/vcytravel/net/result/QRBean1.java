package com.norbevan.vcytravel.net.result;

/** Decoded data of a car QR code: the published vehicle and the vehicle. */
public class QRBean1 {
    private String publishVehId;
    private String vehId;

    public String getPublishVehId() {
        return publishVehId;
    }

    public void setPublishVehId(String publishVehId) {
        this.publishVehId = publishVehId;
    }

    public String getVehId() {
        return vehId;
    }

    public void setVehId(String vehId) {
        this.vehId = vehId;
    }
}
