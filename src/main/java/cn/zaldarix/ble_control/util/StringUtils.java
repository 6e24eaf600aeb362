/*
 * String checks that accept null.
 */
package cn.zaldarix.ble_control.util;

public class StringUtils {

    private StringUtils() {
    }

    /**
     * null 或空串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 十进制整数（去掉首尾空白）；不是整数时返回 null
     */
    public static Integer toInteger(String str) {
        if (str == null) {
            return null;
        }
        try {
            // Example: " 42 " gives 42, while "4.2", "" and values beyond the int range give null.
            return Integer.valueOf(str.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
