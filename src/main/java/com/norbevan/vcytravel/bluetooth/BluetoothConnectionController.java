/*
 * Manages one Bluetooth LE GATT link to a device and drives it through connection, service
 * discovery and data exchange. connect() opens the link and arms a timeout. The GATT callback
 * forwards connection and discovery events as messages to a main-looper Handler, which advances a
 * state machine: discovery with retries, UUID matching, enabling notifications, and disconnect or
 * close. Writes go through writeCharacteristic, which registers the caller's callback in a shared
 * set and arms a per-write timeout that the write-complete callback cancels. Incoming
 * notifications are queued and handed one at a time to the receive callback on the main thread,
 * while the abortExecute flag silences later callbacks.
 */
package com.norbevan.vcytravel.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.garsanex.utils.LogUtils;
import com.norbevan.vcytravel.jpush.Logger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

public class BluetoothConnectionController {
    private static final String TAG = BluetoothConnectionController.class.getSimpleName();
    /**
     * Short hex fragments that initGattServices matches by substring containment against the part
     * of a service or characteristic UUID before its first hyphen.
     */
    private static final String writeServiceUUID = "ffe5";
    private static final String readServiceUUID = "ffe0";
    private static final String writeCharacteristicUUID = "ffe9";
    private static final String readCharacteristicUUID = "ffe4";

    /**
     * Remaining discovery attempts. discoverServices decrements it before each attempt and
     * unDiscoverServices retries while it stays above zero, so 3 allows three attempts. Only the
     * constructor sets it to 3, so a later connect on the same instance does not get a fresh
     * count.
     */
    private int discoverServiceRetry = 3;

    /**
     * Write-timeout message code. Its obj is the pending IBleCallback, which lets
     * handleAfterInitialed remove only that write's timer.
     */
    private static final int MSG_WAIT_RUN = 0x01;



    /**
     * 主动断开连接的超时
     */
    private int disconnectHold = 5 * 1000;
    /**
     * 发送数据之间的延迟
     */
    private int sendDataDelay = 1 * 1000;
    /**
     * 连接的超时时间
     */
    private int connectTimeout = 30 * 1000;

    /**
     * 数据操作的超时
     */
    private int operateTimeout = 2000;
    /**
     * Callbacks of writes in flight. LinkedHashSet keeps insertion order for the write-complete
     * loop and ignores a second registration of the same object.
     */
    private volatile Set<IBleCallback> bleCallbacks = new LinkedHashSet<IBleCallback>();
    /**
     * Most recently registered write callback. onCharacteristicWrite notifies the whole set but
     * removes only this one.
     */
    private IBleCallback tempBleCallback;

    private IConnectCallbackInner connectCallback;
    private ICharacteristicCallbackInner receiveCallback;
    /**
     * Notification payloads waiting for delivery. onCharacteristicChanged offers to it and
     * onDataParserCompleted polls one entry per call.
     */
    private LinkedBlockingQueue<byte[]> dataInfoQueue = new LinkedBlockingQueue<byte[]>();

    /**
     * Once stopCallBack sets this, the connection-state, discovery and timeout paths stop invoking
     * listeners, and a successful discovery disconnects instead. Only the constructor sets it back
     * to false.
     */
    private boolean abortExecute = false;
    /**
     * Set whenever disconnect reaches gatt.disconnect(). It is passed to onDisconnect so the
     * listener can tell a requested disconnect from one the peripheral started.
     */
    private boolean callDisconnect = false;

    private State state = State.DISCONNECT;

    private BluetoothGatt bluetoothGatt;

    private BluetoothGattCallback coreGattCallback;

    /**
     * Handler message codes. They do not overlap MSG_WAIT_RUN (1), so all of them share one
     * switch.
     */
    private static final int MSG_CONNECT_TIMEOUT = 6;
    private static final int MSG_DISCONNECT_TIMEOUT = 7;
    private static final int MSG_CONNECTION_STATE_CHANGE = 8;
    private static final int MSG_DISCOVER_SERVICES = 9;
    private static final int MSG_UN_DISCOVERED_SERVICES = 10;
    private static final int MSG_SERVICES_DISCOVERED = 11;

    /**
     * 连接时服务扫描延迟
     */
    private int discoverServicesDelay = 500;
    /**
     * How long an attempt waits for onServicesDiscovered before MSG_UN_DISCOVERED_SERVICES fires
     * and triggers a retry.
     */
    private int discoverServicesHold = 2000;

    /**
     * Bound to the main looper, so every state transition runs serially on the main thread even
     * though GATT callbacks arrive on another thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IBleCallback bleCallback;
            switch (msg.what) {
                case MSG_WAIT_RUN:
                    // A write timed out: its callback gets TimeoutException and leaves the set,
                    // unless onCharacteristicWrite already removed this message.
                    bleCallback = (IBleCallback) msg.obj;
                    if (bleCallback != null) {
                        bleCallback.onFailure(new TimeoutException());
                        removeBleCallback(bleCallback);
                    }
                    break;
                case MSG_CONNECT_TIMEOUT:
                    connectTimeout(msg);
                    break;
                case MSG_CONNECTION_STATE_CHANGE:
                    onConnectionStateChange((ConnectError) msg.obj, msg.arg1, msg.arg2);
                    break;
                case MSG_DISCONNECT_TIMEOUT:
                    Logger.e(TAG, "MSG_DISCONNECT_TIMEOUT");
                    close((BluetoothGatt) msg.obj);
                    break;
                case MSG_DISCOVER_SERVICES:
                    discoverServices((BluetoothGatt) msg.obj, msg.arg1, msg.arg2);
                    break;
                case MSG_UN_DISCOVERED_SERVICES:
                    unDiscoverServices((BluetoothGatt) msg.obj, msg.arg1, msg.arg2);
                    break;
                case MSG_SERVICES_DISCOVERED:
                    onServicesDiscovered((BluetoothGatt) msg.obj, msg.arg1);
                    break;
            }
        }
    };

    /**
     * Only wires the two listeners and resets fields. No connection starts until connect is
     * called.
     */
    public BluetoothConnectionController(IConnectCallbackInner connectCallback, ICharacteristicCallbackInner receiveCallback) {
        this.connectCallback = connectCallback;
        this.receiveCallback = receiveCallback;
        discoverServiceRetry = 3;
        abortExecute = false;
        state = State.DISCONNECT;
        bleCallbacks.clear();
        bluetoothGatt = null;
    }

    private synchronized void removeBleCallback(IBleCallback bleCallback) {
        if (bleCallbacks != null && bleCallbacks.size() > 0) {
            bleCallbacks.remove(bleCallback);
        }
    }

    /**
     * Handles a state change relayed from the GATT callback, cancelling the connect timer first
     * whatever the outcome. GATT_SUCCESS with CONNECTED schedules discovery after
     * discoverServicesDelay (500 ms) unless the attempt already timed out or was aborted. In that
     * case the link is torn down, with a close fallback. Any status other than GATT_SUCCESS (0)
     * counts as a failure: pending discovery messages are dropped, the gatt is closed and
     * onConnectFailure receives the status.
     */
    private synchronized void onConnectionStateChange(ConnectError connectError, int status, int newState) {
        Logger.e(TAG, "MSG_CONNECTION_STATE_CHANGE");
        mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        Logger.e(TAG, "onConnectionStateChange   bluetooGatt == gatt ; " + (bluetoothGatt == connectError.getBluetoothGatt()));
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Logger.e(TAG, "已连接,gatt.discoverServices()开启服务发现");
                // A link that comes up after the connect timeout fired is not used, because the
                // caller was already told it timed out.
                if (state != State.CONNECT_TIMEOUT && !abortExecute) {
                    state = State.DISCOVER_SERVICES_WAIT;
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_DISCOVER_SERVICES, status, newState, connectError.getBluetoothGatt()), discoverServicesDelay);
                } else {
                    state = State.DISCONNECT_WAIT;
                    disconnect(connectError.getBluetoothGatt());
                    // Fallback: if no DISCONNECTED event arrives within disconnectHold (5000 ms),
                    // MSG_DISCONNECT_TIMEOUT closes the gatt anyway.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_DISCONNECT_TIMEOUT, connectError.getBluetoothGatt()), disconnectHold);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Logger.e(TAG, "已经断开连接");
                // Any pending discovery retry, watchdog or close fallback is dropped here because
                // the close below supersedes them.
                mHandler.removeMessages(MSG_UN_DISCOVERED_SERVICES);
                mHandler.removeMessages(MSG_DISCOVER_SERVICES);
                mHandler.removeMessages(MSG_DISCONNECT_TIMEOUT);

                close(connectError.getBluetoothGatt());
                state = State.DISCONNECT;
                if (!abortExecute) {
                    if (connectError.getConnectCallback() != null) {
                        connectError.getConnectCallback().onDisconnect(callDisconnect);
                    }
                } else {
                    Logger.e(TAG, "abortExecute = true, 不回调");
                }
            } else if (newState == BluetoothProfile.STATE_CONNECTING) {
                // CONNECTING is only recorded; no timer or callback changes.
                state = State.CONNECT_PROCESS;
            }
        } else {
            Logger.e(TAG, "连接失败:" + status);
            state = State.CONNECT_FAILURE;
            mHandler.removeMessages(MSG_UN_DISCOVERED_SERVICES);
            mHandler.removeMessages(MSG_DISCOVER_SERVICES);
            close(connectError.getBluetoothGatt());
            if (!abortExecute) {
                if (connectError.getConnectCallback() != null) {
                    connectError.getConnectCallback().onConnectFailure(new ConnectException(connectError.getBluetoothGatt(), status));
                }
            } else {
                Logger.e(TAG, "abortExecute = true, 不回调");
            }
        }
    }

    /**
     * Fires connectTimeout (30000 ms) after connect unless onConnectionStateChange cancelled it.
     * It marks CONNECT_TIMEOUT and calls stopCallBack before onConnectTimeout, so later events
     * from this attempt produce no more listener calls. The gatt itself is not closed here.
     */
    private void connectTimeout(Message msg) {
        LogUtils.e("MSG_CONNECT_TIMEOUT 连接超时");
        ConnectError connectError = (ConnectError) msg.obj;
        if (connectError != null) {
            state = State.CONNECT_TIMEOUT;
            IConnectCallbackInner connectCallback = connectError.getConnectCallback();
            if (connectCallback != null && !abortExecute) {
                stopCallBack();
                connectCallback.onConnectTimeout(connectError.getBluetoothGatt());
            }
        }
    }

    /**
     * Runs discoverServicesHold (2000 ms) after an attempt when nothing cancelled the watchdog. It
     * retries after discoverServicesDelay while attempts remain, and forcing the counter to -1 on
     * abort skips any retry. When attempts are used up, it silences callbacks, reports
     * onUnDiscoverServices and disconnects with the close fallback.
     */
    private void unDiscoverServices(BluetoothGatt gatt, int arg1, int arg2) {
        Logger.e(TAG, "没有发现蓝牙服务");
        if (abortExecute) {
            discoverServiceRetry = -1;
        }
        if (discoverServiceRetry > 0) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_DISCOVER_SERVICES, arg1, arg2, gatt), discoverServicesDelay);
        } else {
            stopCallBack();
            connectCallback.onUnDiscoverServices(gatt);
            disconnect(gatt);
            state = State.DISCONNECT_WAIT;
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_DISCONNECT_TIMEOUT, gatt), disconnectHold);
        }
    }

    /**
     * Each attempt uses up one retry and arms the MSG_UN_DISCOVERED_SERVICES watchdog. The log
     * number is 3 minus the remaining count, so with the counter at 3 the first call logs attempt
     * 1.
     */
    private void discoverServices(BluetoothGatt gatt, int arg1, int arg2) {
        state = State.DISCOVERING_SERVICES;
        discoverServiceRetry--;
        Logger.e(TAG, "第 " + (3 - discoverServiceRetry) + "次开启服务");
        gatt.discoverServices();
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UN_DISCOVERED_SERVICES, arg1, arg2, gatt), discoverServicesHold);
    }


    /**
     * Requests a disconnect on the given gatt, or on the stored bluetoothGatt when null. The
     * outcome arrives later as a DISCONNECTED state change. Nothing happens below API 18.
     */
    public void disconnect(BluetoothGatt gatt) {
        if (android.os.Build.VERSION.SDK_INT >= 18) {
            if (gatt != null) {
                LogUtils.e("gatt.disconnect()");
                callDisconnect = true;
                gatt.disconnect();
            } else {
                if (bluetoothGatt != null) {
                    callDisconnect = true;
                    bluetoothGatt.disconnect();
                } else {
                    LogUtils.e("disconnect() 未执行 , 因为 bluetoothGatt==null ");
                }
            }
        }
    }

    /**
     * Releases a gatt. onRelease is called first, even when gatt is null. The cache is refreshed,
     * the gatt is closed and bluetoothGatt is nulled. Registered write callbacks are then cleared
     * without being notified.
     */
    public void close(BluetoothGatt gatt) {
        if (android.os.Build.VERSION.SDK_INT >= 18) {
            connectCallback.onRelease(gatt);
            if (gatt != null) {
                //refresh（）来清除gatt服务 蓝牙缓存
                refreshDeviceCache(gatt);
                LogUtils.e("gatt.close()");
                gatt.close();
                bluetoothGatt = null;
            } else {
                if (bluetoothGatt != null) {
                    refreshDeviceCache(bluetoothGatt);
                    bluetoothGatt.close();
                    bluetoothGatt = null;
                } else {
                    LogUtils.e("close() 未执行 , 因为 bluetoothGatt==null ");
                }
            }
            if (bleCallbacks != null) {
                bleCallbacks.clear();
            }
        }
    }

    /**
     * Invokes BluetoothGatt's non-public refresh method through reflection to discard the cached
     * service table. Returns false below API 18, when gatt is null, or when the lookup or call
     * throws; the exception is logged, not rethrown.
     */
    public boolean refreshDeviceCache(BluetoothGatt gatt) {
        if (android.os.Build.VERSION.SDK_INT >= 18) {
            boolean result = false;
            try {
                Method localMethod = BluetoothGatt.class.getMethod("refresh");
                if (localMethod != null && gatt != null) {
                    result = (Boolean) localMethod.invoke(gatt);
                    LogUtils.e("Refreshing result: " + result);
                }
            } catch (Exception e) {
                LogUtils.e("An exception occured while refreshing device" + e);
            }
            return result;
        } else {
            return false;
        }
    }


    /**
     * Handles discovery results on the main thread. Status 0 with a matching read/write pair
     * cancels the watchdog and any queued retry, then reports success with sendDataDelay. If the
     * UUIDs do not match, or the status is not 0, the watchdog stays armed, so unDiscoverServices
     * retries after discoverServicesHold. Once aborted, it disconnects instead.
     */
    private void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (!abortExecute) {
            if (status == 0 && connectCallback != null) {
                if (initGattServices(gatt.getServices(), receiveCallback)) {
                    state = State.CONNECT_SUCCESS;
                    mHandler.removeMessages(MSG_UN_DISCOVERED_SERVICES);
                    mHandler.removeMessages(MSG_DISCOVER_SERVICES);
                    connectCallback.onConnectSuccess(gatt, status, sendDataDelay);
                } else {
                    state = State.UNDISCOVERED_SERVICES_UUID;
                    Logger.e(TAG, "服务中没有发现uuid");
                }
            }
        } else {
            state = State.DISCONNECT_WAIT;
            disconnect(gatt);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_DISCONNECT_TIMEOUT, gatt), disconnectHold);
        }
    }


    /**
     * 匹配读写uuid
     */
    private boolean initGattServices(List<BluetoothGattService> services, ICharacteristicCallbackInner receiveCallback) {
        // Walks the services in order. A service qualifies when the text before its UUID's first
        // hyphen contains ffe5 or ffe0; for a UUID shaped 0000ffe5-…, that prefix is 0000ffe5. The
        // write characteristic goes to BLESendManager and the read characteristic gets
        // notifications enabled. Returns true once both flags are set, or false when the list ends
        // first.
        LogUtils.e("initGattServices");
        boolean writeMatch = false;
        boolean readMatch = false;
        for (BluetoothGattService bl : services) {
            String uuidService = bl.getUuid().toString();
            if (!TextUtils.isEmpty(uuidService)) {
                if (uuidService.substring(0, uuidService.indexOf("-")).toLowerCase().contains(BluetoothConnectionController.writeServiceUUID)
                        || uuidService.substring(0, uuidService.indexOf("-")).toLowerCase().contains(BluetoothConnectionController.readServiceUUID)) {
                    List<BluetoothGattCharacteristic> gattCharacteristicList = bl.getCharacteristics();
                    for (BluetoothGattCharacteristic bluetoothGattCharacteristic : gattCharacteristicList) {
                        String uuidCharacteristic = bluetoothGattCharacteristic.getUuid().toString();
                        if (!TextUtils.isEmpty(uuidCharacteristic)) {
                            if (bluetoothGattCharacteristic.getUuid().toString().substring(0, uuidService.indexOf("-")).toLowerCase().contains(BluetoothConnectionController.writeCharacteristicUUID)) {
                                LogUtils.e("匹配 writeCharacteristicUUID 成功");
                                BLESendManager.getInstance().setBluetoothGattCharacteristic(bluetoothGattCharacteristic);
                                writeMatch = true;
                            }
                            if (bluetoothGattCharacteristic.getUuid().toString().substring(0, uuidService.indexOf("-")).toLowerCase().contains(BluetoothConnectionController.readCharacteristicUUID)) {
                                LogUtils.e("匹配 readCharacteristicUUID 成功");
                                enableCharacteristicNotification(bluetoothGattCharacteristic, false);
                                readMatch = true;
                            }
                        }
                    }
                }
                // The check runs after each service and the flags carry over, so a read
                // characteristic in one service and a write in a later one still match.
                if (readMatch && writeMatch) {
                    LogUtils.e("服务匹配成功");
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Rejects a characteristic lacking PROPERTY_NOTIFY, reporting the failure to receiveCallback
     * on the main thread. Otherwise it enables notifications on the stored bluetoothGatt.
     */
    private boolean enableCharacteristicNotification(final BluetoothGattCharacteristic characteristic, final boolean indication) {
        if (android.os.Build.VERSION.SDK_INT < 18)
            return false;

        // A bitwise AND with the notify flag; zero means the peripheral cannot notify on this
        // characteristic.
        if (characteristic == null || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) <= 0) {
            if (receiveCallback != null) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        receiveCallback.onFailure(new OtherException("Characteristic [not supports] readable!"));
                        removeBleCallback(receiveCallback);
                    }
                });
            }
            return false;
        }
        return setCharacteristicNotification(bluetoothGatt, characteristic, true, indication);
    }

    /**
     * Turns on local delivery, then writes the standard Client Characteristic Configuration
     * descriptor (0x2902) so the peripheral starts sending. Returns only the local call's result,
     * since the descriptor write completes asynchronously. If the descriptor is absent, only local
     * enabling happens.
     */
    private boolean setCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean notify, boolean indication) {
        if (android.os.Build.VERSION.SDK_INT < 18)
            return false;

        if (gatt == null || characteristic == null)
            return false;

        LogUtils.e("Characteristic set notification value: " + notify);
        boolean success = gatt.setCharacteristicNotification(characteristic, notify);
        if (notify) {
            UUID uuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
            BluetoothGattDescriptor bd = characteristic.getDescriptor(uuid);
            if (bd != null) {
                // indication selects acknowledged indications. initGattServices passes false, so
                // plain notifications are used.
                if (indication)
                    bd.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                else
                    bd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(bd);
                LogUtils.e("Characteristic set notification is Success!");
            }
        }
        return success;
    }


    /**
     * Starts an asynchronous connection with autoConnect false. It arms MSG_CONNECT_TIMEOUT for
     * connectTimeout ms, carrying the new gatt and the connect callback. The GATT callback object
     * is created once and reused by later connects.
     */
    public void connect(Context context, BluetoothDevice bluetoothDevice) {
        Logger.e(TAG, "connect()");
        if (coreGattCallback == null)
            iniGatteCallBack();
        state = State.CONNECT_PROCESS;
        bluetoothGatt = bluetoothDevice.connectGatt(context, false, coreGattCallback);
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(MSG_CONNECT_TIMEOUT, new ConnectError(bluetoothGatt, connectCallback));
            mHandler.sendMessageDelayed(message, connectTimeout);
        }
    }

    /**
     * Creates the stack callback only on API 18 and up; below that coreGattCallback stays null.
     * Connection and discovery events are posted to mHandler rather than handled on the calling
     * thread, keeping all state changes on one thread.
     */
    private void iniGatteCallBack() {

        if (android.os.Build.VERSION.SDK_INT >= 18) {
            coreGattCallback = new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    LogUtils.e("onConnectionStateChange" + "  status: " + status + " ,newState: " + newState
                            + "  ,threadName: " + Thread.currentThread().getName() + ",threadId:" + Thread.currentThread().getId());
                    // ConnectError only bundles the gatt with the connect callback here. arg1
                    // carries status and arg2 carries newState.
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_CONNECTION_STATE_CHANGE, status, newState, new ConnectError(gatt, connectCallback)));
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    LogUtils.e("onServicesDiscovered" + "  status: " + status + "  ,threadName: " + Thread.currentThread().getName() + ",threadId:" + Thread.currentThread().getId());
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_SERVICES_DISCOVERED, status, -1, gatt));
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
                    LogUtils.e("onCharacteristicWrite" + "  status: " + status + ", data:" + HexUtil.encodeHexStr(characteristic.getValue()));
                    if (bleCallbacks == null) {
                        return;
                    }
                    if (mHandler != null) {
                        // removeMessages without an object clears every pending MSG_WAIT_RUN, so
                        // one completion cancels the timers of all writes in flight.
                        mHandler.removeMessages(MSG_WAIT_RUN);
                    }
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Every registered ICharacteristicCallback is told the outcome.
                            // Afterwards only tempBleCallback is removed from the set.
                            for (IBleCallback callback : bleCallbacks) {
                                if (callback instanceof ICharacteristicCallback) {
                                    if (status == BluetoothGatt.GATT_SUCCESS) {
                                        ((ICharacteristicCallback) callback).onSuccess(characteristic.getValue());
                                    } else {
                                        callback.onFailure(new GattException(status));
                                    }
                                }
                            }
                            removeBleCallback(tempBleCallback);
                        }
                    });
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
                    // Each payload is queued before delivery is posted, so deliveries keep arrival
                    // order even when main-thread posts lag.
                    dataInfoQueue.offer(characteristic.getValue());
                    LogUtils.e("onCharacteristicChanged data:" + HexUtil.encodeHexStr(characteristic.getValue()));
                    onDataParserCompleted();
                }
            };
        }
    }

    /**
     * 主线程中执行
     */
    private void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main thread; otherwise it posts to mHandler and returns
        // before the runnable executes.
        if (isMainThread()) {
            runnable.run();
        } else {
            if (mHandler != null)
                mHandler.post(runnable);
        }
    }

    /**
     * 是否是主线程
     */
    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Delivers at most one queued payload per call, and nothing when the queue is empty. Each
     * onCharacteristicChanged calls it once, so deliveries pair one-for-one with notifications.
     */
    public void onDataParserCompleted() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (receiveCallback != null) {
                    if (dataInfoQueue != null) {
                        if (!dataInfoQueue.isEmpty()) {
                            receiveCallback.onSuccess(dataInfoQueue.poll());
                        }
                    }
                }
            }
        });
    }


    /**
     * Writes data to the characteristic through the stored bluetoothGatt. The callback is
     * registered and its operateTimeout (2000 ms) timer armed before the write starts, so a
     * completion cannot arrive before registration. Returns false below API 18, for a null
     * characteristic (failure reported asynchronously), or when the stack refuses to start the
     * write.
     */
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data, final ICharacteristicCallback bleCallback) {
        if (android.os.Build.VERSION.SDK_INT < 18)
            return false;

        if (characteristic == null) {
            if (bleCallback != null) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        bleCallback.onFailure(new OtherException("this characteristic is null!"));
                        removeBleCallback(bleCallback);
                    }
                });
            }
            return false;
        }

        LogUtils.e(characteristic.getUuid() + " characteristic write bytes: " + Arrays.toString(data) + " ,hex: " + HexUtil.encodeHexStr(data));
        listenAndTimer(bleCallback, MSG_WAIT_RUN);
        characteristic.setValue(data);
        return handleAfterInitialed(bluetoothGatt.writeCharacteristic(characteristic), bleCallback);
    }

    /**
     * On initiation failure, only this write's pending timeout is removed from mHandler. The
     * connect, discovery and disconnect timers are left in place.
     */
    private boolean handleAfterInitialed(boolean result, final IBleCallback bleCallback) {
        // A false result means the stack never queued the write, so no onCharacteristicWrite will
        // follow. The callback gets InitiatedException now instead of waiting for the timeout.
        if (bleCallback != null && !result) {
            if (mHandler != null)
                mHandler.removeMessages(MSG_WAIT_RUN, bleCallback);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    bleCallback.onFailure(new InitiatedException());
                    removeBleCallback(bleCallback);
                }
            });
        }
        return result;
    }


    /**
     * Synchronized with removeBleCallback so additions and removals on the set do not interleave.
     * The message obj is the callback itself, which the MSG_WAIT_RUN handler and
     * removeMessages(what, obj) both depend on.
     */
    private synchronized void listenAndTimer(IBleCallback bleCallback, int what) {
        if (bleCallbacks != null && mHandler != null) {
            tempBleCallback = bleCallback;
            bleCallbacks.add(bleCallback);
            Message message = mHandler.obtainMessage(what, bleCallback);
            mHandler.sendMessageDelayed(message, operateTimeout);
        }
    }

    /**
     * Only raises the flag. It neither disconnects nor cancels any pending timer.
     */
    public void stopCallBack() {
        abortExecute = true;
    }

    /**
     * Disconnects only from CONNECT_SUCCESS. While connecting or discovering it does nothing.
     */
    public void clear() {
        if (state == State.CONNECT_SUCCESS) {
            disconnect(null);
        }
    }

    /**
     * Null before connect and after close.
     */
    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

}
