/*
 * Maps four levels onto the matching android.util.Log calls; String.valueOf turns a null message
 * into the text "null".
 */
package cn.zaldarix.ble_control.util;

import android.util.Log;

/**
 * 控制器日志，按级别写入 logcat
 */
public class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
