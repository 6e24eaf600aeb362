/*
 * Connection events for the page. ViseBluetooth turns controller events into these, and it signals
 * a drop from the device side with onDisconnectByService before onDisconnect.
 */
package com.norbevan.vcytravel.bluetooth;

import android.bluetooth.BluetoothGatt;

/**
 * ViseBluetooth 对页面的连接回调，都在主线程回调
 */
public interface IConnectCallback {
    /**
     * 连接成功且读写服务已匹配；delayTime 毫秒后才适合发送数据
     */
    void onConnectSuccess(BluetoothGatt gatt, int status, int delayTime);

    /**
     * ViseBluetooth.connect also calls this directly, with an OtherException, when init was never
     * called.
     */
    void onConnectFailure(BleException exception);

    /**
     * 连接已断开（主动断开或被设备断开）
     */
    void onDisconnect();

    /**
     * 多次服务发现都没有找到读写服务
     */
    void onUnDiscoveredService();

    /**
     * 连接被设备一方断开（非本机主动断开），随后还会回调 onDisconnect
     */
    void onDisconnectByService();

    void onConnectTimeout();
}
