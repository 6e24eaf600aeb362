/*
 * Static logging helpers that write to Android Log under a shared, replaceable tag, gated by the
 * mDebuggable switch.
 */
package com.garsanex.utils;

import android.util.Log;

/**
 * 日志：标签是当前页面的类名（BaseActivity/BaseFragment 在 onResume 里 setTag）。
 * mDebuggable 为 0 时不输出；MainActivity 初始化时把它设为 0（发布时关闭日志）。
 */
public class LogUtils {

    /** 输出开关：非 0 输出，0 不输出。 */
    public static int mDebuggable = 1;

    private static String tag = "VcyTravel";

    public static void setTag(String newTag) {
        // A null or empty tag is ignored, so the previous tag stays in use.
        if (newTag != null && newTag.length() > 0) {
            tag = newTag;
        }
    }

    public static void d(String msg) {
        if (mDebuggable != 0) {
            // String.valueOf logs a null message as "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (mDebuggable != 0) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
