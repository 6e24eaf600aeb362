/*
 * Wraps the platform LeScanCallback with a timeout and a scanning flag that gate result delivery
 * on the main thread. ViseBluetooth.startScan sets the owner and timeout and calls onScanStarted
 * before asking the adapter to scan. The timer task then stops the platform scan through
 * ViseBluetooth and calls scanTimeout, while stopScan calls onScanStopped to cancel the timer.
 */
package com.norbevan.vcytravel.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

/**
 * 限时的 BLE 扫描回调：由 ViseBluetooth.startScan 开始，超过 scanTimeout 毫秒停止扫描并回调
 * scanTimeout()；扫描到的设备在主线程回调 onDeviceFound。停止扫描后到达的结果不再回调。
 */
public abstract class PeriodScanCallback implements BluetoothAdapter.LeScanCallback {
    /**
     * Bound to the main looper, so both the timeout task and the posted results run on the main
     * thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected int scanTimeout = -1;
    protected ViseBluetooth viseBluetooth;
    private volatile boolean scanning;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // scanning is cleared first, so results that were posted but have not yet run are
            // dropped.
            scanning = false;
            if (viseBluetooth != null) {
                viseBluetooth.stopLeScan(PeriodScanCallback.this);
            }
            scanTimeout();
        }
    };

    public PeriodScanCallback setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }

    public PeriodScanCallback setViseBluetooth(ViseBluetooth viseBluetooth) {
        this.viseBluetooth = viseBluetooth;
        return this;
    }

    /**
     * 扫描已开始：按 scanTimeout 计时（不大于 0 时不限时）
     */
    void onScanStarted() {
        scanning = true;
        // Removing any earlier timer first keeps a restarted scan from timing out early.
        handler.removeCallbacks(timeoutTask);
        if (scanTimeout > 0) {
            handler.postDelayed(timeoutTask, scanTimeout);
        }
    }

    /**
     * 扫描已停止：取消计时
     */
    void onScanStopped() {
        scanning = false;
        handler.removeCallbacks(timeoutTask);
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (device == null) {
            return;
        }
        final BluetoothLeDevice leDevice = new BluetoothLeDevice(device, rssi, scanRecord, System.currentTimeMillis());
        // Results that arrive on the main thread are delivered at once. Others are posted, and
        // scanning is checked again when the post runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (scanning) {
                onDeviceFound(leDevice);
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (scanning) {
                        onDeviceFound(leDevice);
                    }
                }
            });
        }
    }

    /**
     * 扫描到期仍在扫描时回调（主线程）
     */
    public abstract void scanTimeout();

    /**
     * 扫描到一个设备（主线程）
     */
    public abstract void onDeviceFound(BluetoothLeDevice bluetoothLeDevice);
}
