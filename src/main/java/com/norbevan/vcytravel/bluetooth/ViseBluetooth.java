/*
 * A single entry point that holds the application context and the adapter, runs timed scans
 * through PeriodScanCallback and keeps one current BluetoothConnectionController. connect replaces
 * any previous controller, wraps the page callbacks in inner adapters and starts the connection.
 * The inner connect callback changes the connected flag only while its controller is still
 * current, so late events from a replaced controller cannot change the state. Writes are refused
 * until a success event has set connected.
 */
package com.norbevan.vcytravel.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.util.Log;

/**
 * 蓝牙钥匙的入口（单例）：限时扫描、经 BluetoothConnectionController 连接设备并收发数据。
 * 需先 init(Context)（MainActivity 启动时调用）。所有回调在主线程。
 */
public class ViseBluetooth {
    private static final String TAG = "ViseBluetooth";
    /**
     * 默认扫描时长（毫秒）
     */
    public static final int DEFAULT_SCAN_TIME = 20000;

    private static volatile ViseBluetooth instance;

    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Copied into each PeriodScanCallback at startScan, so a later setScanTimeout affects only
     * scans started afterwards.
     */
    private int scanTimeout = DEFAULT_SCAN_TIME;

    private BluetoothConnectionController controller;
    private volatile boolean connected;

    private ViseBluetooth() {
    }

    public static ViseBluetooth getInstance() {
        if (instance == null) {
            synchronized (ViseBluetooth.class) {
                if (instance == null) {
                    instance = new ViseBluetooth();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        // When the application context is null, the given context is kept instead.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        bluetoothAdapter = BleUtil.getAdapter(this.context);
    }

    public ViseBluetooth setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }

    /**
     * 开始限时扫描；蓝牙不可用时不会有设备，到时回调 scanTimeout()
     */
    public void startScan(PeriodScanCallback periodScanCallback) {
        if (periodScanCallback == null) {
            throw new IllegalArgumentException("this PeriodScanCallback is Null!");
        }
        periodScanCallback.setViseBluetooth(this).setScanTimeout(scanTimeout);
        // The timer starts before the adapter is asked to scan, so a missing, disabled or denied
        // adapter still ends with scanTimeout after the set time.
        periodScanCallback.onScanStarted();
        boolean started = false;
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            try {
                started = bluetoothAdapter.startLeScan(periodScanCallback);
            } catch (SecurityException e) {
                Log.e(TAG, "startLeScan denied: " + e.getMessage());
            }
        }
        // started stays false when the adapter is missing or disabled, or when startLeScan throws
        // or refuses.
        Log.e(TAG, "startScan: " + started + ", timeout: " + scanTimeout);
    }

    public void stopScan(PeriodScanCallback periodScanCallback) {
        if (periodScanCallback == null) {
            throw new IllegalArgumentException("this PeriodScanCallback is Null!");
        }
        // Cancels the timer before stopping the platform scan, so a manual stop never leads to
        // scanTimeout.
        periodScanCallback.onScanStopped();
        stopLeScan(periodScanCallback);
    }

    /**
     * Called by the timeout task of PeriodScanCallback. Unlike stopScan, it leaves the callback's
     * timer and flag alone.
     */
    void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
        if (bluetoothAdapter != null) {
            try {
                bluetoothAdapter.stopLeScan(callback);
            } catch (SecurityException e) {
                Log.e(TAG, "stopLeScan denied: " + e.getMessage());
            }
        }
    }

    /**
     * 连接设备。旧连接的回调先被停止并断开；receiveCallback 收到设备通知的数据。
     */
    public void connect(BluetoothLeDevice bluetoothLeDevice, IConnectCallback connectCallback,
                        ICharacteristicCallback receiveCallback) {
        if (bluetoothLeDevice == null || bluetoothLeDevice.getDevice() == null || connectCallback == null) {
            throw new IllegalArgumentException("this BluetoothLeDevice or IConnectCallback is Null!");
        }
        // Without init there is no context, so the failure is reported through the callback
        // instead of being thrown.
        if (context == null) {
            connectCallback.onConnectFailure(new OtherException("ViseBluetooth 未初始化"));
            return;
        }
        if (controller != null) {
            // Once the controller field below is replaced, isCurrent rejects state changes from
            // the old controller even if it still reports.
            controller.stopCallBack();
            controller.clear();
        }
        // Reset before connecting, so writes are refused until the new controller reports success.
        connected = false;
        InnerConnectCallback inner = new InnerConnectCallback(connectCallback);
        controller = new BluetoothConnectionController(inner, new InnerReceiveCallback(receiveCallback));
        // owner must be set right after construction. Until then isCurrent is false and events do
        // not change connected.
        inner.owner = controller;
        controller.connect(context, bluetoothLeDevice.getDevice());
    }

    /**
     * 连接成功且读写服务已匹配
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * 向设备写一包数据（不超过 20 字节），结果经 callback 回调
     */
    boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data, ICharacteristicCallback callback) {
        // When the check fails, the failure is reported through callback and false is returned
        // without touching the controller.
        if (controller == null || !connected) {
            if (callback != null) {
                callback.onFailure(new OtherException("蓝牙未连接"));
            }
            return false;
        }
        return controller.writeCharacteristic(characteristic, data, callback);
    }

    /**
     * 主动断开当前连接
     */
    public void disconnect() {
        if (controller != null) {
            // connected is not reset here. Only the inner callback events set it to false.
            controller.clear();
        }
    }

    /**
     * 把控制器的内部回调转给页面；只有当前控制器的回调会改变连接状态
     */
    private class InnerConnectCallback implements IConnectCallbackInner {
        private final IConnectCallback callback;
        private BluetoothConnectionController owner;

        InnerConnectCallback(IConnectCallback callback) {
            this.callback = callback;
        }

        /**
         * Compares by identity with the current controller field. A callback from a replaced
         * controller still reaches its page but leaves connected alone.
         */
        private boolean isCurrent() {
            return owner != null && owner == controller;
        }

        @Override
        public void onConnectSuccess(BluetoothGatt gatt, int status, int sendDataDelay) {
            if (isCurrent()) {
                connected = true;
            }
            callback.onConnectSuccess(gatt, status, sendDataDelay);
        }

        @Override
        public void onConnectFailure(ConnectException exception) {
            if (isCurrent()) {
                connected = false;
            }
            callback.onConnectFailure(exception);
        }

        @Override
        public void onDisconnect(boolean callDisconnect) {
            if (isCurrent()) {
                connected = false;
            }
            // A disconnect the app did not request is reported twice, first as
            // onDisconnectByService and then as onDisconnect.
            if (!callDisconnect) {
                callback.onDisconnectByService();
            }
            callback.onDisconnect();
        }

        @Override
        public void onConnectTimeout(BluetoothGatt gatt) {
            if (isCurrent()) {
                connected = false;
            }
            callback.onConnectTimeout();
        }

        @Override
        public void onUnDiscoverServices(BluetoothGatt gatt) {
            if (isCurrent()) {
                connected = false;
            }
            callback.onUnDiscoveredService();
        }

        @Override
        public void onRelease(BluetoothGatt gatt) {
            // A release only clears the flag. The page gets no callback for it.
            if (isCurrent()) {
                connected = false;
            }
        }
    }

    /**
     * Static because it uses no ViseBluetooth state. A null page callback silently drops both
     * received data and failures.
     */
    private static class InnerReceiveCallback implements ICharacteristicCallbackInner {
        private final ICharacteristicCallback callback;

        InnerReceiveCallback(ICharacteristicCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(byte[] data) {
            if (callback != null) {
                callback.onSuccess(data);
            }
        }

        @Override
        public void onFailure(BleException exception) {
            if (callback != null) {
                callback.onFailure(exception);
            }
        }
    }
}
