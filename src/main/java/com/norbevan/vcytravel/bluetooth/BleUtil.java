/*
 * Static helpers that look up the system Bluetooth adapter and report whether BLE is present and
 * switched on. A null context makes both checks return false instead of throwing.
 */
package com.norbevan.vcytravel.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 本机蓝牙能力与开关
 */
public class BleUtil {

    private BleUtil() {
    }

    /**
     * Returns null when BLUETOOTH_SERVICE yields no manager. ViseBluetooth.init also resolves its
     * adapter through this method.
     */
    static BluetoothAdapter getAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /**
     * 本机有蓝牙适配器且支持 BLE
     */
    public static boolean isSupportBle(Context context) {
        if (context == null) {
            return false;
        }
        // The feature check runs first, so the adapter is looked up only on devices that declare
        // BLE.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && getAdapter(context) != null;
    }

    /**
     * 蓝牙是否已打开
     */
    public static boolean isBleEnable(Context context) {
        if (context == null) {
            return false;
        }
        BluetoothAdapter adapter = getAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 请求用户打开蓝牙，结果回到 activity 的 onActivityResult(requestCode)
     */
    public static void enableBluetooth(Activity activity, int requestCode) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Does not check whether Bluetooth is already on. A null activity throws
        // NullPointerException here.
        activity.startActivityForResult(intent, requestCode);
    }
}
