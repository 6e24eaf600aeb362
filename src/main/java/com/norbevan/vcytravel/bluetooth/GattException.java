/*
 * A GATT_ERR failure that holds the non-success status from a read or write callback. The status
 * is also written into the description text.
 */
package com.norbevan.vcytravel.bluetooth;

/**
 * GATT 读写回调返回了非 GATT_SUCCESS 的状态
 */
public class GattException extends BleException {
    private final int gattStatus;

    public GattException(int gattStatus) {
        super(BleExceptionCode.GATT_ERR, "Gatt Exception Occurred! gattStatus: " + gattStatus);
        this.gattStatus = gattStatus;
    }

    public int getGattStatus() {
        return gattStatus;
    }
}
