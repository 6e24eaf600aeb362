/*
 * A CONNECT_ERR failure that keeps the raw GATT status and the gatt it came from. The description
 * embeds the status, so a status of 133 ends with "gattStatus: 133".
 */
package com.norbevan.vcytravel.bluetooth;

import android.bluetooth.BluetoothGatt;

/**
 * GATT 连接失败，带连接回调给出的状态码
 */
public class ConnectException extends BleException {
    /**
     * Marked transient because BluetoothGatt is not Serializable. After deserialization this field
     * is null.
     */
    private final transient BluetoothGatt bluetoothGatt;
    private final int gattStatus;

    public ConnectException(BluetoothGatt bluetoothGatt, int gattStatus) {
        super(BleExceptionCode.CONNECT_ERR, "Connect Exception Occurred! gattStatus: " + gattStatus);
        this.bluetoothGatt = bluetoothGatt;
        this.gattStatus = gattStatus;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public int getGattStatus() {
        return gattStatus;
    }
}
