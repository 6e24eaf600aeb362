/*
 * Logging front end that joins a varargs list into one space-separated message before handing it
 * to android.util.Log.
 */
package com.ellaro.utils;

import android.util.Log;

/**
 * OCR 模块日志：各段用空格连接后写入 logcat
 */
public class DFLog {

    private DFLog() {
    }

    public static void i(String tag, Object... messages) {
        Log.i(tag, join(messages));
    }

    public static void e(String tag, Object... messages) {
        Log.e(tag, join(messages));
    }

    /**
     * Package-private so DFCardDetectUtil can reuse it. For example, ("size", 4, null) gives "size
     * 4 null", and a null array gives "null".
     */
    static String join(Object... messages) {
        if (messages == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < messages.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(messages[i]);
        }
        return sb.toString();
    }
}
