/*
 * Detects MIUI by reading one system property through reflection on the hidden SystemProperties
 * class.
 */
package com.norbevan.vcytravel.utils;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 小米 MIUI 系统的判断：MIUI 设有系统属性 ro.miui.ui.version.name（如 "V12"）。
 */
public class MIUIUtils {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    public static boolean isMIUI(Context context) {
        String version = getSystemProperty(KEY_MIUI_VERSION_NAME);
        // A property that is unset or unreadable gives null or an empty string here, and both
        // count as not MIUI.
        return version != null && version.length() > 0;
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            // The method is static, so the receiver is null; any reflection failure is caught
            // below and reported as null.
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
