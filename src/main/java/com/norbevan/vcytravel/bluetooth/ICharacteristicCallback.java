/*
 * Adds a byte-array success path to the failure path of IBleCallback. ViseBluetooth wraps it to
 * deliver notification data.
 */
package com.norbevan.vcytravel.bluetooth;

/**
 * 特征值数据回调：写入完成或收到通知时给出数据，在主线程回调
 */
public interface ICharacteristicCallback extends IBleCallback {
    void onSuccess(byte[] data);
}
