/*
 * Drives one BLE control command to the device at targetAddress. openBle checks its inputs, arms a
 * 20-second command timeout, and either asks the user to enable Bluetooth or scans. A matching
 * scan result is connected through the bound BluetoothLeService, and its GATT broadcasts then
 * steer a token request, a control write built from the device's random code, and the parsing of
 * the reply. init must run first, because it binds the service and registers the receiver that
 * carries every later step, and destroy undoes both. The scan callback, the receiver and the
 * delayed handler tasks share device, characteristic, requestStep and commandPending, and results
 * reach callers as ControlResponseBean posts on the default EventBus.
 */
package cn.zaldarix.ble_control.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.zaldarix.ble_control.BleController;
import cn.zaldarix.ble_control.event.BLEEvent;
import cn.zaldarix.ble_control.service.BluetoothLeService;
import cn.zaldarix.ble_control.state.BLUETOOTH_ENABLE;
import cn.zaldarix.ble_control.transport.TransportData;
import cn.zaldarix.ble_control.util.AddressUtils;
import cn.zaldarix.ble_control.util.ByteUtils;
import cn.zaldarix.ble_control.util.Logger;
import cn.zaldarix.ble_control.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LowBleControlPresenter implements BluetoothAdapter.LeScanCallback, BleController {

    /**
     * Cleared when the adapter or the LE feature is missing, or when the service fails to
     * initialize; startScan returns at once while it is false.
     */
    private boolean available;
    private final BluetoothAdapter bluetoothAdapter;
    private boolean scanning;

    private final Activity activity;
    private BluetoothLeService bleService;

    /**
     * Set by beginCommand and cleared by cancelConnectTimeout or the timeout task; while it is
     * true, openBle refuses a second command.
     */
    private boolean commandPending = false;

    private static final String TAG = "LowBleControlPresenter";

    /**
     * Milliseconds the whole command may take (20000) before ConnectTimeoutTask reports failure.
     */
    private int connectTimeout = 1000 * 20;
    private BluetoothDevice device;

    /**
     * Set when openBle had to ask the user to enable Bluetooth, so that the STATE_ON broadcast
     * resumes with startScan; cleared on STATE_OFF.
     */
    private boolean enableRequested;
    private String targetAddress;
    private ServiceConnection serviceConnection;
    private BroadcastReceiver gattReceiver;
    private ConnectTimeoutTask connectTimeoutTask;
    private Runnable scanTimeoutTask;

    private String token;
    private byte controlType;
    /**
     * Position in the exchange. sendTokenRequest resets it to 0 and its delayed task raises it to
     * 1 as the token request is written. The first valid frame then moves it to 2 in
     * sendControlData, and the next valid frame at 2 is parsed as the control reply.
     */
    private int requestStep = 0;
    private BLUETOOTH_ENABLE bleState;
    private BluetoothLeService.DataCallback dataCallback;

    /**
     * Write target chosen by handleServices. Null means there is no usable GATT connection, so
     * startScan connects again instead of sending the token request.
     */
    private BluetoothGattCharacteristic characteristic;
    private final boolean hasBle;
    private final boolean legacyProtocol;
    /**
     * Created lazily on the looper of the first thread that calls ensureHandler; it runs the scan
     * timeout, the command timeout and the delayed GATT steps.
     */
    private Handler handler;

    public LowBleControlPresenter(boolean isNewProtocol, String address, String token, Activity activity) {
        // The first constructor argument is inverted into legacyProtocol, which limits
        // isValidControlType to types 1 and 2.
        legacyProtocol = !isNewProtocol;
        targetAddress = address;
        this.token = token;
        this.activity = activity;
        controlType = 0;
        available = true;
        hasBle = supportsBle();
        enableRequested = false;
        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null || !hasBle) {
            available = false;
        }
    }

    /**
     * Asks the package manager for the LE system feature; the constructor combines this with the
     * adapter check to set available.
     */
    private boolean supportsBle() {
        PackageManager pm = activity.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    @Override
    public void init() {
        // The callback, the receiver and the connection are each built only once, so repeated init
        // calls reuse them; destroy nulls the callback and receiver, so the next init rebuilds
        // those two.
        if (dataCallback == null) {
            dataCallback = new BluetoothLeService.DataCallback() {
                @Override
                public void onCharacteristicRead(BluetoothGatt gatt,
                                                 BluetoothGattCharacteristic characteristic, int status) {
                    // Successful reads go to the service's broadcastUpdate under the
                    // data-available action, the same action the receiver below parses.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        Logger.error(TAG, "onCharacteristicRead " + gatt.getDevice().getName()
                                + " setDataListener " + characteristic.getUuid().toString() + " -> "
                                + ByteUtils.bytesToHex(characteristic.getValue()));
                        bleService.broadcastUpdate("com.example.bluetooth.le.ACTION_DATA_AVAILABLE",
                                characteristic);
                    }
                }
            };
        }

        if (gattReceiver == null) {
            gattReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                        Logger.debug(TAG, "receive : ACTION_GATT_CONNECTED");
                        Logger.debug(TAG, "BroadcastReceiver :device connected");
                    } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                        Logger.debug(TAG, "receive : ACTION_GATT_DISCONNECTED");
                        Logger.debug(TAG, "BroadcastReceiver :device disconnected");
                        // Closing the GATT and dropping characteristic makes the next startScan
                        // reconnect to the remembered device rather than write over a dead
                        // connection.
                        bleService.disconnect();
                        bleService.close();
                        characteristic = null;
                    } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                        Logger.debug(TAG, "receive : ACTION_GATT_SERVICES_DISCOVERED");
                        // handleServices picks characteristic; if no characteristic matched, the
                        // exchange stops at the null check below.
                        List<BluetoothGattService> gattServices = bleService.getSupportedGattServices();
                        handleServices(gattServices);
                        Logger.debug(TAG, "BroadcastReceiver :device SERVICES_DISCOVERED");
                        if (characteristic == null) {
                            return;
                        }
                        int charaProp = characteristic.getProperties();
                        // Notifications are switched on before the token request so that the
                        // device's answers can arrive as data-available broadcasts.
                        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                            Logger.debug(TAG, "kkkkkkkkkk+=" + characteristic.getUuid());
                            bleService.setCharacteristicNotification(characteristic, true);
                        }
                        sendTokenRequest();
                    } else if (intent.getAction().equals(
                            "com.example.bluetooth.le.ACTION_DATA_AVAILABLE")) {
                        Logger.debug(TAG, "receive : ACTION_DATA_AVAILABLE");

                        String str = intent.getExtras()
                                .getString("com.example.bluetooth.le.EXTRA_DATA");
                        Logger.debug(TAG, "Receiver : Data : " + str);

                        if (StringUtils.isEmpty(str)) {
                            return;
                        }

                        byte[] bytes = ByteUtils.hexToBytes(str);
                        Logger.debug(TAG, "bytes length : " + bytes.length);
                        // A frame is accepted only when it is at most 11 bytes long, starts with
                        // 0xFE and ends with 0xEF. A 12-byte frame, or one ending in 0x00, is
                        // logged and dropped, and requestStep stays unchanged.
                        if (bytes.length > 11 || bytes[0] != (byte) 0xFE || bytes[bytes.length - 1] != (byte) 0xEF) {
                            Logger.debug(TAG, "接受到的数据不是想要的数据");
                            return;
                        } else {
                            // At step 1 the token request has gone out, so this frame carries the
                            // random code. At step 2 the control write has gone out, so this frame
                            // is the final reply, which is posted and ends the command by
                            // cancelling the timeout.
                            if (requestStep == 1) {
                                sendControlData(bytes, controlType);
                            } else if (requestStep == 2) {
                                BLEEvent.ControlResponseBean controlResponseBean = TransportData.parseControlResponse(bytes);
                                Logger.debug(TAG, controlResponseBean.isStatus() + ", " + controlResponseBean.getMsg());
                                EventBus.getDefault().post(controlResponseBean);
                                cancelConnectTimeout();
                            }
                        }
                    } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                        // A missing extra yields ERROR, which matches no case and is ignored.
                        switch (intent.getIntExtra(
                                BluetoothAdapter.EXTRA_STATE,
                                BluetoothAdapter.ERROR)) {
                            // Bluetooth off ends any pending command through setIsBleOpen and
                            // drops the GATT state, so a later command starts from a fresh
                            // connection.
                            case BluetoothAdapter.STATE_OFF:
                                Logger.info(TAG, "STATE_OFF 手机蓝牙关闭");
                                setIsBleOpen(BLUETOOTH_ENABLE.UNABLE);
                                enableRequested = false;
                                characteristic = null;
                                bleService.disconnect();
                                bleService.close();
                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                setIsBleOpen(BLUETOOTH_ENABLE.NONE);
                                Logger.info(TAG, "STATE_TURNING_OFF 手机蓝牙正在关闭");
                                break;
                            case BluetoothAdapter.STATE_ON:
                                Logger.info(TAG, "STATE_ON 手机蓝牙开启");
                                setIsBleOpen(BLUETOOTH_ENABLE.ABLE);
                                // Resumes the openBle call that was waiting for the user to enable
                                // Bluetooth.
                                if (enableRequested) {
                                    startScan();
                                }
                                break;
                            case BluetoothAdapter.STATE_TURNING_ON:
                                Logger.info(TAG, "STATE_TURNING_ON 手机蓝牙正在开启");
                                setIsBleOpen(BLUETOOTH_ENABLE.ENABLING);
                                break;
                        }
                    }
                }
            };
        }

        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName,
                                               IBinder service) {
                    // The binder is cast to the service's local binder, which works only while the
                    // service runs in this process.
                    bleService = ((BluetoothLeService.LocalBinder) service)
                            .getService();
                    // On failure available is cleared, but the data callback is still attached
                    // below.
                    if (!bleService.initialize()) {
                        Logger.error(TAG, "Unable to initialize Bluetooth");
                        characteristic = null;
                        available = false;
                    }
                    bleService.setDataCallback(dataCallback);
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    bleService = null;
                }
            };
        }
        // Binding is asynchronous, so bleService stays null until onServiceConnected runs; a
        // connectDevice task that runs before then only logs.
        activity.bindService(new Intent(activity, BluetoothLeService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        // On API 33 and later the receiver is registered with RECEIVER_NOT_EXPORTED, which keeps
        // out broadcasts from other apps. The adapter state broadcast still arrives because the
        // system sends it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(gattReceiver, buildGattFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(gattReceiver, buildGattFilter());
        }
    }

    /**
     * Restarts the exchange at step 0. After 50 ms it sets step 1 and writes the token request
     * built from token parsed as an integer. A token that does not parse is logged and nothing is
     * written, which leaves the step at 1.
     */
    private void sendTokenRequest() {
        Logger.debug(TAG, "send");
        requestStep = 0;
        ensureHandler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestStep++;
                Integer tokenInt = StringUtils.toInteger(token);
                if (tokenInt == null) {
                    Logger.error(TAG, "mToken convert to integer is null :, mToken = " + token);
                    return;
                }
                byte[] requestTokenBuf = TransportData
                        .buildRandCodeRequest(tokenInt);
                Logger.debug(TAG, "sendBinary()  buf = ["
                        + ByteUtils.bytesToHex(requestTokenBuf) + "]");

                writeCharacteristic(requestTokenBuf);
            }
        }, 50);
    }

    /**
     * Handles the frame that answers the token request: the step goes to 2 and the random code is
     * extracted. A code whose bytes are all zero (n zero bytes out of n) is reported as an
     * unauthorised connection and ends the command; otherwise the code built from it and
     * controlType is written.
     */
    private void sendControlData(byte[] bytes, byte ctlCode) {
        requestStep++;
        Logger.debug(TAG, "sendData4Controll() controll = " + ctlCode
                + ", data = " + ByteUtils.bytesToHex(bytes));
        byte[] randCode = TransportData.parseRandCode2(bytes);
        int zeroByteCount = 0;
        for (int i = 0; i < randCode.length; i++) {
            if (randCode[i] == 0) {
                zeroByteCount += 1;
            }
        }
        if (zeroByteCount == randCode.length) {
            EventBus.getDefault().post(new BLEEvent.ControlResponseBean(false, "无授权连接."));
            cancelConnectTimeout();
            return;
        }
        byte[] controlCode = TransportData.buildControlCode(randCode, ctlCode);
        writeCharacteristic(controlCode);
    }

    /**
     * characteristic must already be set. When the service reports that the write did not start,
     * the device is connected again through connectDevice.
     */
    private void writeCharacteristic(byte[] controlCode) {
        int charaProp = characteristic.getProperties();
        if ((charaProp | BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
            characteristic.setValue(controlCode);
            boolean written = bleService.writeCharacteristic(characteristic);
            if (!written) {
                connectDevice();
            }
        }
    }


    /**
     * Covers the four service actions the receiver handles, plus the adapter state change.
     */
    private static IntentFilter buildGattFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter
                .addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    /**
     * Accepts 1 or 2 under the legacy protocol and 1, 2, 4 or 5 otherwise, and writes the result
     * into the controlType field as a side effect. For example, type 4 under legacy leaves
     * controlType at 0 and returns false, while under the new protocol it stores 4.
     */
    private boolean isValidControlType(byte type) {
        if (legacyProtocol) {
            if (type != 1
                    && type != 2) {
                controlType = 0;
                return false;
            }
        } else {
            if (type != 1
                    && type != 2
                    && type != 4
                    && type != 5) {
                controlType = 0;
                return false;
            }
        }
        controlType = type;
        return true;
    }

    /**
     * After 100 ms on the handler, connects to the remembered device's address. If the service is
     * not bound or no device was found, it only logs and nothing else happens.
     */
    public void connectDevice() {
        Logger.debug(TAG, "conect");
        ensureHandler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bleService == null || device == null || StringUtils.isEmpty(device.getAddress())) {
                    Logger.error(TAG, "mBluetoothLeService is null or mDevice is null");

                } else {
                    bleService.connect(device.getAddress());
                }
            }
        }, 100);
    }

    /**
     * Fires connectTimeout ms after beginCommand: clears commandPending, posts a failure response
     * and removes itself through cancelConnectTimeout.
     */
    public class ConnectTimeoutTask implements Runnable {
        public ConnectTimeoutTask() {

        }

        @Override
        public void run() {
            commandPending = false;
            EventBus.getDefault().post(new BLEEvent.ControlResponseBean(false, "连接超时"));
            cancelConnectTimeout();
        }
    }

    /**
     * Takes one of three paths. With no remembered device it starts an LE scan guarded by a
     * 5-second timeout; with a device but no characteristic it reconnects; with both it goes
     * straight to the token request over the existing connection.
     */
    public void startScan() {
        if (!available) {
            return;
        }
        Logger.debug(TAG, "scan()");
        if (device == null) {
            // While the adapter is running classic discovery, no scan starts and only a log line
            // is written.
            if (!bluetoothAdapter.isDiscovering()) {
                Logger.debug(TAG, "开启蓝牙扫描");
                ensureHandler();
                // scanning stops a second startLeScan and a second timeout post while a scan is
                // running.
                if (!scanning) {
                    if (scanTimeoutTask == null) {
                        scanTimeoutTask = new Runnable() {
                            @Override
                            public void run() {
                                // The scan timeout stops the scan, posts a not-found failure and
                                // ends the pending command.
                                stopScan();
                                EventBus.getDefault().post(new BLEEvent.ControlResponseBean(false, "没有找到蓝牙设备,请重试"));
                                cancelConnectTimeout();
                            }
                        };
                    }
                    handler.postDelayed(scanTimeoutTask, 5000);
                    bluetoothAdapter.startLeScan(this);
                    scanning = true;
                    Logger.debug(TAG, "开始扫描，蓝牙设备");
                }
            } else {
                Logger.debug(TAG, "扫描正在进行中，请稍等。。");
            }
        } else {
            if (characteristic == null) {
                Logger.debug(TAG, "设备存在, 启动连接.");
                connectDevice();
            } else {
                sendTokenRequest();
            }
        }
    }


    @Override
    public void setHasSendFinishEvent() {

    }


    /**
     * Checks, in order: LE support, token, targetAddress, control type, that init has run, and
     * that no command is pending. Each failed check posts its own failure response and returns
     * false; only beginCommand arms the timeout, so the earlier refusals leave commandPending as
     * it was.
     */
    @Override
    public boolean openBle(byte controlType) {
        if (bluetoothAdapter == null || !hasBle) {
            Logger.warn(TAG, "设备不支持蓝牙！");
            available = false;
            bleState = BLUETOOTH_ENABLE.NONE;
            EventBus.getDefault().post(new BLEEvent.ControlResponseBean(false, "当前设备不支持蓝牙"));
            return false;
        }
        if (StringUtils.isEmpty(token)) {
            EventBus.getDefault().post(new BLEEvent.ControlResponseBean(false, "没有连接标识"));
            return false;
        }
        if (StringUtils.isEmpty(targetAddress)) {
            EventBus.getDefault().post(new BLEEvent.ControlResponseBean(false, "没有目标设备"));
            return false;
        }
        if (!isValidControlType(controlType)) {
            EventBus.getDefault().post(new BLEEvent.ControlResponseBean(false, "不支持的操作"));
            return false;
        }
        // The parameter shadows the field, so this reads the field that isValidControlType has
        // just written.
        if (this.controlType == 0) {
            EventBus.getDefault().post(new BLEEvent.ControlResponseBean(false, "操作类型不正确"));
            return false;
        }
        if (gattReceiver == null) {
            EventBus.getDefault().post(new BLEEvent.ControlResponseBean(false, "没有初始化"));
            return false;
        }
        if (!beginCommand()) {
            return false;
        }
        if (!bluetoothAdapter.isEnabled()) {
// Ensures Bluetooth is available in order to startScan.
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The result of this request is not read here; the adapter's STATE_ON broadcast
            // continues the flow instead.
            activity.startActivityForResult(intent, 111);
            enableRequested = true;
        } else {
            startScan();
        }
        return true;
    }

    /**
     * Can run any number of times: the task is removed only while it exists, and commandPending is
     * cleared in every case.
     */
    private void cancelConnectTimeout() {
        if (connectTimeoutTask != null) {
            handler.removeCallbacks(connectTimeoutTask);
            connectTimeoutTask = null;
        }
        commandPending = false;
    }

    /**
     * Arms the command timeout and marks a command as pending. A second call before
     * cancelConnectTimeout posts a duplicate-operation failure and returns false.
     */
    private boolean beginCommand() {
        if (!commandPending) {
            ensureHandler();
            ensureConnectTimeoutTask();
            // 先启动
            handler.postDelayed(connectTimeoutTask, connectTimeout);
            commandPending = true;
        } else {
            EventBus.getDefault().post(new BLEEvent.ControlResponseBean(false, "不要重复操作"));
            return false;
        }
        return true;
    }

    private void ensureConnectTimeoutTask() {
        if (connectTimeoutTask == null) {
            connectTimeoutTask = new ConnectTimeoutTask();
        }
    }

    /**
     * Disconnects and closes the GATT, unbinds the service and unregisters the receiver, then
     * drops the handler and callbacks. serviceConnection is kept, so a later init binds with the
     * same object.
     */
    @Override
    public void destroy() {
        if (activity != null) {
            if (serviceConnection != null) {
                if (bleService != null) {
                    bleService.disconnect();
                    bleService.close();
                }
                activity.unbindService(serviceConnection);
            }

            if (gattReceiver != null) {
                activity.unregisterReceiver(gattReceiver);
            }
        }
        bleService = null;
        gattReceiver = null;
        characteristic = null;
        // Runs before handler is nulled, because it removes the timeout task through handler.
        cancelConnectTimeout();
        handler = null;
        dataCallback = null;
    }

    /**
     * Stores the state; UNABLE also ends any pending command and posts a Bluetooth-off failure.
     */
    @Override
    public void setIsBleOpen(BLUETOOTH_ENABLE bluetoothEnable) {
        this.bleState = bluetoothEnable;
        if (bluetoothEnable == BLUETOOTH_ENABLE.UNABLE) {
            cancelConnectTimeout();
            EventBus.getDefault().post(new BLEEvent.ControlResponseBean(false, "蓝牙关闭"));
        }
    }

    private void ensureHandler() {
        if (handler == null) {
            // Looper.myLooper() returns the current thread's looper, so the first caller's thread
            // decides where every delayed task runs.
            handler = new Handler(Looper.myLooper());
        }
    }

    /**
     * Stops the LE scan only if one is running and removes the scan timeout, so a call from
     * onLeScan leaves no timeout behind to report a false not-found.
     */
    private void stopScan() {
        ensureHandler();
        Logger.debug(TAG, "停止扫描，蓝牙设备");
        if (scanning) {
            scanning = false;
            bluetoothAdapter.stopLeScan(this);
        }
        if (scanTimeoutTask != null) {
            handler.removeCallbacks(scanTimeoutTask);
            scanTimeoutTask = null;
        }
    }

    /**
     * The int argument is the RSSI, which is only logged; the advertising record in the byte array
     * is ignored.
     */
    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
        if (bluetoothDevice == null) {
            return;
        }
        // The reported address is normalised through AddressUtils before the case-insensitive
        // comparison with targetAddress, while getRemoteDevice receives the raw address. openBle
        // rejects an empty targetAddress before any scan starts.
        String address = AddressUtils.formatAddress(bluetoothDevice.getAddress());
        String name = bluetoothDevice.getName();
        Logger.debug(TAG, "device address: #" + address + "#");
        Logger.debug(TAG, "device address: #" + targetAddress + "#");
        Logger.debug(TAG, "rssi : " + i);
        Logger.debug(TAG, "name : " + name);
        if (targetAddress.equalsIgnoreCase(address)) {
            device = bluetoothAdapter.getRemoteDevice(bluetoothDevice.getAddress());
            stopScan();
            connectDevice();
        }
    }


    /**
     * Walks every characteristic of every discovered service. The one matching
     * READ_CHARACTERISTIC_UUID gets notifications and a read 100 ms later, every descriptor is
     * written through the service, and the one equal to the literal UUID below becomes
     * characteristic. If several characteristics match, the last one wins.
     */
    private void handleServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null)
            return;
        String uuid = null;
        for (BluetoothGattService gattService : gattServices) {
            Logger.debug(TAG, "Service uuid:" + gattService.getUuid().toString());
            List<BluetoothGattCharacteristic> gattCharacteristics =
                    gattService.getCharacteristics();

            // Loops through available Characteristics.
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                uuid = gattCharacteristic.getUuid().toString();
                if (gattCharacteristic.getUuid().toString().equals(BleConstants.READ_CHARACTERISTIC_UUID)) {
                    // Uses handler without ensureHandler, so it relies on one created earlier, for
                    // example by beginCommand.
                    handler.postDelayed(new CharacteristicReadTask(gattCharacteristic), 100);
                    bleService.setCharacteristicNotification(gattCharacteristic, true);
                }

                List<BluetoothGattDescriptor> descriptors = gattCharacteristic.getDescriptors();
                for (BluetoothGattDescriptor descriptor : descriptors) {
                    Logger.debug(TAG, "---descriptor UUID:" + descriptor.getUuid());
                    bleService.writeDescriptor(descriptor);
                }
                if (uuid.equals("0000fff1-0000-1000-8000-00805f9b34fb")) {
                    characteristic = gattCharacteristic;
                }
            }
        }
    }

    /**
     * Defers the read through the handler. It calls bleService when it runs, so the service must
     * still be bound at that moment.
     */
    private class CharacteristicReadTask implements Runnable {
        private final BluetoothGattCharacteristic characteristic;

        CharacteristicReadTask(BluetoothGattCharacteristic gattCharacteristic) {
            characteristic = gattCharacteristic;
        }

        @Override
        public void run() {
            bleService.readCharacteristic(characteristic);
        }
    }

}
