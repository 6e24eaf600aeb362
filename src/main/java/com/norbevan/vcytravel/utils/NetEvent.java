package com.norbevan.vcytravel.utils;

/**
 * 网络状态变化的回调（NetBroadcastReceiver 调用）。
 */
public interface NetEvent {

    /**
     * @param networkType {@link NetBroadcastReceiver#NETWORK_NONE}、{@link NetBroadcastReceiver#NETWORK_MOBILE}
     *                  或 {@link NetBroadcastReceiver#NETWORK_WIFI}
     */
    void onNetChange(int networkType);
}
