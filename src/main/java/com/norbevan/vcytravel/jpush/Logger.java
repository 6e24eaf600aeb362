/*
 * Writes error-level logs under a tag only while LogUtils.mDebuggable is non-zero.
 */
package com.norbevan.vcytravel.jpush;

import android.util.Log;

import com.garsanex.utils.LogUtils;

/**
 * 带标签的日志（推送、蓝牙用），与 LogUtils 同一个开关 LogUtils.mDebuggable。
 */
public class Logger {

    public static void e(String tag, String msg) {
        if (LogUtils.mDebuggable != 0) {
            // String.valueOf turns a null msg into "null".
            Log.e(tag, String.valueOf(msg));
        }
    }
}
