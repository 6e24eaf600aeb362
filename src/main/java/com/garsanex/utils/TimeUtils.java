/*
 * Formats millisecond timestamps as text.
 */
package com.garsanex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化。
 */
public class TimeUtils {

    /**
     * 毫秒时间戳格式化成 "yyyy-MM-dd HH:mm"（时间选择器的格式），如 "2024-03-05 14:30"。
     */
    public static String formatData2(long millis) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads; the output uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
