/*
 * Keeps one GATT connection at a time inside a locally bound Service. A client binds, takes the
 * instance through LocalBinder.getService, calls initialize to get the adapter, then calls
 * connect. gattCallback turns connection changes, successful service discovery and notifications
 * into broadcasts limited to this package, and it starts discovery by itself once connected.
 * Characteristic reads go to the DataCallback when one is set and are otherwise broadcast like
 * notifications. Unbinding closes the gatt and forgets the address, so the next connect builds a
 * fresh connection.
 */
package cn.zaldarix.ble_control.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;
import java.util.UUID;

import cn.zaldarix.ble_control.util.ByteUtils;
import cn.zaldarix.ble_control.util.Logger;

/**
 * 管理与一个 BLE 设备的 GATT 连接（本地绑定服务）。
 * 连接、断开、服务发现与收到的数据以广播发给本应用：
 * ACTION_GATT_CONNECTED / ACTION_GATT_DISCONNECTED / ACTION_GATT_SERVICES_DISCOVERED /
 * ACTION_DATA_AVAILABLE（EXTRA_DATA 为十六进制串）。
 */
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";

    /**
     * Receivers only get these when registered for exactly the same action string, so a change
     * here must be matched wherever the filter is built.
     */
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    /**
     * Key of the hex string carried by ACTION_DATA_AVAILABLE; it holds the empty string when the
     * characteristic had no value.
     */
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    /**
     * 客户端特征配置描述符，写入后设备才发通知
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Returned by onBind so a client in the same process can reach this instance directly.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Set lazily by initialize; connect fails and disconnect does nothing while it is still null.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Address behind the current gatt, compared in connect to decide whether the existing gatt can
     * be reused; cleared by close.
     */
    private String deviceAddress;
    /**
     * The only gatt handle kept: connect replaces it, close nulls it, and every read, write and
     * notification method returns early while it is null.
     */
    private BluetoothGatt bluetoothGatt;
    /**
     * When non-null, it receives characteristic reads in place of the broadcast path.
     */
    private DataCallback dataCallback;

    /**
     * 读特征值的结果回调（GATT 线程）
     */
    public interface DataCallback {
        /**
         * Receives every read result, failed ones included, because the status is passed through
         * without filtering.
         */
        void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
    }

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Logger.debug(TAG, "onConnectionStateChange status=" + status + ", newState=" + newState);
            // Discovery starts as soon as the link is up, and ACTION_GATT_SERVICES_DISCOVERED
            // follows only if it succeeds, so a client should wait for that broadcast before
            // looking up characteristics.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED);
                boolean started = gatt.discoverServices();
                Logger.debug(TAG, "discoverServices: " + started);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery is only logged, so in that case no broadcast reaches the client.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                Logger.warn(TAG, "onServicesDiscovered status: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Read once into a local so that a concurrent setDataCallback(null) cannot clear it
            // between the check and the call.
            DataCallback callback = dataCallback;
            if (callback != null) {
                callback.onCharacteristicRead(gatt, characteristic, status);
            } else if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Every notification is broadcast whatever its value; an empty or missing value gives
            // an empty EXTRA_DATA.
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // onUnbind runs once every client has unbound, so closing here means a later bind starts
        // with no connection.
        close();
        return super.onUnbind(intent);
    }

    /**
     * 取得蓝牙适配器；没有时返回 false
     */
    public boolean initialize() {
        // The adapter is cached after the first success, and repeated calls reuse it.
        if (bluetoothAdapter == null) {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager == null) {
                Logger.error(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
            bluetoothAdapter = manager.getAdapter();
        }
        // getAdapter returns null on hardware without Bluetooth, so the cached value can still be
        // null here.
        if (bluetoothAdapter == null) {
            Logger.error(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /**
     * 连接设备；同一设备已有 gatt 时重连它。结果经广播通知。
     */
    public boolean connect(String address) {
        // getRemoteDevice accepts only upper-case, colon-separated addresses, which is the form
        // AddressUtils.formatAddress produces; anything else throws IllegalArgumentException,
        // which is caught below.
        if (bluetoothAdapter == null || address == null) {
            Logger.warn(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        try {
            // Same address with a gatt still held: that gatt is reconnected instead of a second
            // one being opened, and true only means the attempt started.
            if (address.equals(deviceAddress) && bluetoothGatt != null) {
                Logger.debug(TAG, "Trying to use an existing bluetoothGatt for connection.");
                return bluetoothGatt.connect();
            }
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            // A gatt for another device is closed before the new one is opened, so at most one
            // connection is held.
            if (bluetoothGatt != null) {
                bluetoothGatt.close();
            }
            // autoConnect false asks for a direct connection; the outcome arrives later through
            // onConnectionStateChange as a broadcast.
            bluetoothGatt = device.connectGatt(this, false, gattCallback);
            // Set only after connectGatt, so if getRemoteDevice throws, the previous gatt and
            // address are left as they were.
            deviceAddress = address;
            return bluetoothGatt != null;
        } catch (IllegalArgumentException e) {
            Logger.warn(TAG, "Device not found: " + address);
            return false;
        } catch (SecurityException e) {
            Logger.warn(TAG, "connect denied: " + e.getMessage());
            return false;
        }
    }

    public void disconnect() {
        // disconnect keeps the gatt object, so a later connect to the same address reuses it; only
        // close releases it.
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            return;
        }
        try {
            bluetoothGatt.disconnect();
        } catch (SecurityException e) {
            Logger.warn(TAG, "disconnect denied: " + e.getMessage());
        }
    }

    /**
     * Releases the gatt and clears the address, so the next connect always builds a new
     * connection, even to the same device.
     */
    public void close() {
        if (bluetoothGatt == null) {
            return;
        }
        try {
            bluetoothGatt.close();
        } catch (SecurityException e) {
            Logger.warn(TAG, "close denied: " + e.getMessage());
        }
        bluetoothGatt = null;
        deviceAddress = null;
    }

    /**
     * The value arrives later through onCharacteristicRead, and goes to the DataCallback or to a
     * broadcast.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt == null || characteristic == null) {
            return;
        }
        try {
            bluetoothGatt.readCharacteristic(characteristic);
        } catch (SecurityException e) {
            Logger.warn(TAG, "read denied: " + e.getMessage());
        }
    }

    /**
     * 写入特征值当前的 value；没有连接时返回 false
     */
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt == null || characteristic == null) {
            return false;
        }
        try {
            // True only means the write was started; the device's reply comes later and is not
            // reported back here.
            return bluetoothGatt.writeCharacteristic(characteristic);
        } catch (SecurityException e) {
            Logger.warn(TAG, "write denied: " + e.getMessage());
            return false;
        }
    }

    /**
     * 打开或关闭通知，并写客户端特征配置描述符
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothGatt == null || characteristic == null) {
            return;
        }
        try {
            // The local switch only lets notifications through to gattCallback; the descriptor
            // write below is what asks the device to send them.
            bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            // A characteristic without this descriptor gets the local switch only.
            if (descriptor != null) {
                descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                bluetoothGatt.writeDescriptor(descriptor);
            }
        } catch (SecurityException e) {
            Logger.warn(TAG, "notification denied: " + e.getMessage());
        }
    }

    /**
     * 写描述符：客户端特征配置描述符写入“打开通知”，其他描述符写入其当前值（没有值则不写）
     */
    public boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        if (bluetoothGatt == null || descriptor == null) {
            return false;
        }
        // The configuration descriptor is always written with notifications on, whatever value it
        // held before.
        if (CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else if (descriptor.getValue() == null) {
            return false;
        }
        try {
            return bluetoothGatt.writeDescriptor(descriptor);
        } catch (SecurityException e) {
            Logger.warn(TAG, "writeDescriptor denied: " + e.getMessage());
            return false;
        }
    }

    /**
     * 已发现的服务；未连接时为 null
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        // The list is filled in only after discovery has succeeded, so before
        // ACTION_GATT_SERVICES_DISCOVERED it can be empty.
        if (bluetoothGatt == null) {
            return null;
        }
        return bluetoothGatt.getServices();
    }

    /**
     * setPackage limits delivery to receivers in this app.
     */
    public void broadcastUpdate(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * 带特征值数据的广播，EXTRA_DATA 为其十六进制串（没有数据时为空串）
     */
    public void broadcastUpdate(String action, BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        // A null characteristic or a null value is passed on as null, which bytesToHex turns into
        // the empty string.
        byte[] value = characteristic == null ? null : characteristic.getValue();
        // 没有数据时为空串，接收方据此忽略
        intent.putExtra(EXTRA_DATA, ByteUtils.bytesToHex(value));
        sendBroadcast(intent);
    }
}
