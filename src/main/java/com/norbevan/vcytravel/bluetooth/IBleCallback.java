/*
 * The shared failure method that both characteristic callback interfaces extend.
 */
package com.norbevan.vcytravel.bluetooth;

/**
 * 蓝牙操作回调的公共部分，都在主线程回调
 */
public interface IBleCallback {
    void onFailure(BleException exception);
}
