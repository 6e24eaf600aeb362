/*
 * Static helpers for text, money and unit formatting, plus phone-number and network checks.
 * Parsing goes through doubleParse, which maps null, blank or non-numeric text to 0, and the money
 * helpers share twoDecimals for rounding.
 */
package com.garsanex.dependencieslib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * 字符串、金额、单位的小工具。
 */
public class StringUtils {

    /** 中国大陆手机号：1 开头，第二位 3-9，共 11 位。 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 超过 length 个字符时截成前 length 个字符加 "..."；null 当作空串。
     */
    public static String cutString(String str, int length) {
        if (str == null) {
            return "";
        }
        // Example: ("abcdef", 4) gives "abcd...", so the result can be up to three characters
        // longer than length.
        if (str.length() <= length) {
            return str;
        }
        return str.substring(0, length) + "...";
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3dp at density
        // 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 文字转 double；null、空串或不是数字时为 0。
     */
    public static double doubleParse(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed, and text such as "12a" throws NumberFormatException
            // and becomes 0.
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 金额保留两位小数（四舍五入），如 "12.5" 得 "12.50"；不是数字时为 "0.00"。
     */
    public static String doubleStringParse(String str) {
        return twoDecimals(doubleParse(str));
    }

    /**
     * 人民币金额："¥" 加两位小数，如 "12.5" 得 "¥12.50"。
     */
    public static String doubleRMBStringParse(String str) {
        return "¥" + twoDecimals(doubleParse(str));
    }

    public static String doubleRMBStringParse(double value) {
        return "¥" + twoDecimals(value);
    }

    /**
     * 秒数转成时长文字：如 3900 得 "1小时5分钟"，300 得 "5分钟"，45 得 "45秒"。
     */
    public static String getFriendlyTime(int seconds) {
        if (seconds < 60) {
            // Negative input is shown as zero seconds.
            return Math.max(seconds, 0) + "秒";
        }
        int hours = seconds / 3600;
        // Example: 3900 seconds gives 1 hour, and 3900 % 3600 = 300 gives 5 minutes; 7200 gives 2
        // hours with no minutes part.
        int minutes = (seconds % 3600) / 60;
        if (hours == 0) {
            return minutes + "分钟";
        }
        return minutes == 0 ? hours + "小时" : hours + "小时" + minutes + "分钟";
    }

    public static boolean isMobilePhoneNumber(String phone) {
        // Surrounding spaces are removed before the pattern is matched.
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the active network counts, and it must report itself connected, not just present.
        return info != null && info.isConnected();
    }

    /**
     * 米转距离文字：不足 1000 米为 "850m"，否则为千米保留一位小数，如 "1.5km"。
     */
    public static String mToKm(String distance) {
        double meters = doubleParse(distance);
        if (meters < 1000) {
            return (int) Math.round(meters) + "m";
        }
        // Example: "1500" becomes 1.500 after the point moves three places left, and rounding to
        // one place gives "1.5km"; "850" stays in meters as "850m".
        return BigDecimal.valueOf(meters).movePointLeft(3).setScale(1, RoundingMode.HALF_UP).toPlainString() + "km";
    }

    private static String twoDecimals(double value) {
        // Building the BigDecimal from Double.toString uses the short decimal text, so 1.005
        // rounds half up to "1.01". A BigDecimal built straight from the double would hold
        // 1.00499… and give "1.00".
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
