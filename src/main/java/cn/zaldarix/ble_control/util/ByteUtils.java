/*
 * Stateless conversions between byte arrays, hex text and big-endian ints.
 */
package cn.zaldarix.ble_control.util;

/**
 * 字节与十六进制串、整数互转（整数高位在前）
 */
public class ByteUtils {
    /**
     * Index 0 to 15 maps one nibble to its upper-case digit.
     */
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ByteUtils() {
    }

    /**
     * 两位大写十六进制，无分隔；null 返回空串
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask is needed because >> keeps the sign: for byte -1, -1 >> 4 is still -1, and
            // & 0x0F turns it into 15, which gives "FF".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(out);
    }

    /**
     * 十六进制串转字节（忽略空白与冒号）；非法字符或奇数位时返回空数组
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        // Example: "0A:1b" becomes "0A1b" and then {0x0A, 0x1B}; any other separator, such as '-',
        // makes the result empty.
        String s = hex.replaceAll("[\\s:]", "");
        if (s.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(s.charAt(i * 2), 16);
            int lo = Character.digit(s.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                return new byte[0];
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /**
     * int 转 4 字节，高位在前
     */
    public static byte[] intToBytes(int value) {
        // Example: 258 gives {0, 0, 1, 2}.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /**
     * 前 4 个字节（高位在前）转 int
     */
    public static int bytesToInt(byte[] bytes) {
        // Needs at least four bytes, since a shorter array throws ArrayIndexOutOfBoundsException;
        // bytes after the fourth are ignored.
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16)
                | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }
}
