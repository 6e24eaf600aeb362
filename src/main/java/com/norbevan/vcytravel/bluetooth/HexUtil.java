/*
 * Converts between bytes and hexadecimal text. Encoding always emits uppercase pairs, and decoding
 * accepts either case and strips whitespace first.
 */
package com.norbevan.vcytravel.bluetooth;

/**
 * 字节数组与十六进制字符串互转
 */
public class HexUtil {
    private static final char[] DIGITS_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};

    private HexUtil() {
    }

    /**
     * 每个字节两位大写十六进制，无分隔；null 返回空串
     */
    public static String encodeHexStr(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0, j = 0; i < data.length; i++) {
            // Masking with 0xF0 and 0x0F before indexing avoids negative indexes for bytes above
            // 0x7F, so (byte) 0x9A gives '9' and 'A'.
            out[j++] = DIGITS_UPPER[(data[i] & 0xF0) >>> 4];
            out[j++] = DIGITS_UPPER[data[i] & 0x0F];
        }
        return new String(out);
    }

    /**
     * 十六进制串转字节，忽略空白；null 返回空数组，奇数位或非十六进制字符抛 IllegalArgumentException
     */
    public static byte[] hexStringToByteArray(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        // Whitespace is removed before the length check, so "7E 10" decodes to two bytes.
        String s = hex.replaceAll("\\s", "");
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException("hex string length must be even: " + s.length());
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit returns -1 for anything that is not a hex digit, and the check below
            // turns that into an exception.
            int hi = Character.digit(s.charAt(i * 2), 16);
            int lo = Character.digit(s.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("illegal hex character at " + (i * 2));
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
