/*
 * Sets dark or light status-bar text on Flyme and MIUI through reflection on vendor-only fields
 * and methods. A missing field, class or method throws inside the try and yields false, so on
 * other systems the call just returns false.
 */
package com.garsanex.dependencieslib.utils;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Android 6.0 以前，魅族 Flyme 和小米 MIUI 各有自己的接口把状态栏文字改成深色。
 * 两个方法都通过反射调用厂商接口；不是该系统时返回 false，调用方再试另一个或改用别的办法。
 */
public class StatusUiTextUtils {

    /**
     * Flyme：窗口属性 meizuFlags 里的 MEIZU_FLAG_DARK_STATUS_BAR_ICON 位。
     *
     * @param dark true 深色文字，false 浅色文字
     * @return 是否设置成功
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The dark-icon bit is a static field, so it is read with a null instance. Only that
            // bit of meizuFlags is set or cleared, and the other vendor flags are left as they
            // were.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            value = dark ? (value | bit) : (value & ~bit);
            meizuFlags.setInt(lp, value);
            // Writing the attributes back is what makes the window apply the changed flags.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * MIUI：Window.setExtraFlags 与 android.view.MiuiWindowManager$LayoutParams 的 EXTRA_FLAG_STATUS_BAR_DARK_MODE。
     *
     * @param dark true 深色文字，false 浅色文字
     * @return 是否设置成功
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // For a static field the argument to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. With the flag as the mask, passing the flag
            // sets it and passing 0 clears it, leaving the other extra flags alone.
            setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
