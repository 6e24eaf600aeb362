/*
 * Has the same shape as ICharacteristicCallback. ViseBluetooth adapts it to the page's
 * ICharacteristicCallback.
 */
package com.norbevan.vcytravel.bluetooth;

/**
 * BluetoothConnectionController 收到通知数据时的内部回调（主线程）
 */
public interface ICharacteristicCallbackInner extends IBleCallback {
    void onSuccess(byte[] data);
}
