/*
 * Turns connectivity broadcasts into one of three network codes and forwards them to the single
 * NetEvent set on the receiver. Broadcasts with another action, or that arrive before setNetEvent,
 * are dropped.
 */
package com.norbevan.vcytravel.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 接收网络连接变化广播（CONNECTIVITY_ACTION），把当前网络类型告诉 NetEvent。
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    private NetEvent netEvent;

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setNetEvent(NetEvent netEvent) {
        this.netEvent = netEvent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || netEvent == null) {
            return;
        }
        netEvent.onNetChange(getNetWorkState(context));
    }

    private static int getNetWorkState(Context context) {
        // Looks up the connectivity service through the application context.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected non-Wi-Fi type, Ethernet included, is reported as NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
