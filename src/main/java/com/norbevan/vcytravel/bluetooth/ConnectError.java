/*
 * An immutable pair of a BluetoothGatt and the internal connection callback tied to it, so that
 * one message can carry both to whoever handles the connection state.
 */
package com.norbevan.vcytravel.bluetooth;

import android.bluetooth.BluetoothGatt;

/**
 * 连接状态消息携带的 gatt 与其连接回调
 */
public class ConnectError {
    private final BluetoothGatt bluetoothGatt;
    private final IConnectCallbackInner connectCallback;

    public ConnectError(BluetoothGatt bluetoothGatt, IConnectCallbackInner connectCallback) {
        this.bluetoothGatt = bluetoothGatt;
        this.connectCallback = connectCallback;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public IConnectCallbackInner getConnectCallback() {
        return connectCallback;
    }
}
