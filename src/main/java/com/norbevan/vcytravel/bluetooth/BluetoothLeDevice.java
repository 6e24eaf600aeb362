/*
 * An immutable snapshot of one scan callback, built by PeriodScanCallback.onLeScan. It pairs the
 * system device with its RSSI, the raw advertisement bytes and the wall-clock millisecond time at
 * which the result was received.
 */
package com.norbevan.vcytravel.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * 一次扫描结果：设备、信号强度与广播数据
 */
public class BluetoothLeDevice {
    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;
    private final long timestamp;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestamp = timestamp;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * 设备名；没有名字或没有读取权限时为 null
     */
    public String getName() {
        // device.getName can throw SecurityException without the needed permission, so the
        // exception is caught and treated like an unnamed device.
        try {
            return device == null ? null : device.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getAddress() {
        return device == null ? null : device.getAddress();
    }

    /**
     * Returns the stored array itself, so a caller that changes it changes it for every holder.
     */
    public byte[] getScanRecord() {
        return scanRecord;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
