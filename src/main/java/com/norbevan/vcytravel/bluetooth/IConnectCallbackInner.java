/*
 * Events from the connection controller to ViseBluetooth, which tracks the connected state from
 * them. Every event except onRelease is forwarded to IConnectCallback.
 */
package com.norbevan.vcytravel.bluetooth;

import android.bluetooth.BluetoothGatt;

/**
 * BluetoothConnectionController 的内部连接回调（主线程）
 */
public interface IConnectCallbackInner {
    void onConnectSuccess(BluetoothGatt gatt, int status, int sendDataDelay);

    void onConnectFailure(ConnectException exception);

    /**
     * @param callDisconnect 本机是否调用过 disconnect（主动断开）
     */
    void onDisconnect(boolean callDisconnect);

    /**
     * The page-level timeout callback receives no gatt, so the gatt passed here stops at
     * ViseBluetooth.
     */
    void onConnectTimeout(BluetoothGatt gatt);

    void onUnDiscoverServices(BluetoothGatt gatt);

    /**
     * gatt 已关闭（可能为 null）
     */
    void onRelease(BluetoothGatt gatt);
}
