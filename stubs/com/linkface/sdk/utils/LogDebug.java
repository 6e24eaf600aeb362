/*
 * Stand-in for the Linkface liveness SDK's com.linkface.sdk.utils.LogDebug (not served): the SDK's
 * log, written to Android's log.
 */
package com.linkface.sdk.utils;

import android.util.Log;

public class LogDebug {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
