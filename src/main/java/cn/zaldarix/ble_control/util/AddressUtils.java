/*
 * Normalises MAC address strings for comparison and for BluetoothAdapter lookups.
 */
package cn.zaldarix.ble_control.util;

import java.util.Locale;

public class AddressUtils {

    private AddressUtils() {
    }

    /**
     * 把 MAC 地址规范成 AA:BB:CC:DD:EE:FF：去掉分隔符、转大写；
     * 不是 12 位十六进制时只去掉首尾空白并转大写；null 返回 null。
     */
    public static String formatAddress(String address) {
        if (address == null) {
            return null;
        }
        // Everything that is not a hex digit is stripped, so "aa-bb-cc-dd-ee-ff" becomes
        // "AABBCCDDEEFF", which is then regrouped as AA:BB:CC:DD:EE:FF.
        String hex = address.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.US);
        if (hex.length() != 12) {
            return address.trim().toUpperCase(Locale.US);
        }
        StringBuilder sb = new StringBuilder(17);
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }
}
