/*
 * Thin wrapper over android.util.Log at debug and error levels.
 */
package cn.zaldarix.ble_control.util;

import android.util.Log;

/**
 * 报文组装与解析的日志
 */
public class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
