/*
 * Stateless big-endian packing and unpacking of 1-, 2- and 4-byte values, plus the CRC-16 that
 * seals device packets. DeviceControlManager builds its frames from these pieces.
 */
package com.norbevan.vcytravel.bluetooth;

/**
 * 设备协议里的字节转换（多字节数值均为大端）与校验
 */
public class ConvertUtil {

    private ConvertUtil() {
    }

    /**
     * 拼接两个数组，null 视为空
     */
    public static byte[] byteMerger(byte[] first, byte[] second) {
        // Replacing null with empty arrays lets callers chain merges without null checks. The
        // result is always a new array.
        byte[] a = first == null ? new byte[0] : first;
        byte[] b = second == null ? new byte[0] : second;
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /**
     * 两个字节的无符号整数，例如 {0x02, 0x95} 为 661
     */
    public static int getIntFrom2ByteArray(byte[] bytes) {
        // Reads only the first two bytes. An array shorter than two throws
        // ArrayIndexOutOfBoundsException.
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }

    /**
     * 从 offset 起的四个字节（高位在前）组成 int
     */
    public static int bytesToIntHigh(byte[] src, int offset) {
        return ((src[offset] & 0xFF) << 24)
                | ((src[offset + 1] & 0xFF) << 16)
                | ((src[offset + 2] & 0xFF) << 8)
                | (src[offset + 3] & 0xFF);
    }

    /**
     * 四个字节的 int，高位在前
     */
    public static byte[] intToBytesHigh(int value) {
        // The unsigned shifts and byte casts keep the low 8 bits of each part, so 661 gives {0x00,
        // 0x00, 0x02, 0x95}.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /**
     * short 转两个字节，高位在前
     */
    public static byte[] shortToBytes(short value) {
        // Works for values above 0x7FFF that are passed in through (short) casts, so 0x8001
        // becomes {0x80, 0x01}.
        return new byte[]{(byte) (value >>> 8), (byte) value};
    }

    /**
     * 单字节的无符号值
     */
    public static int getIntFromByte(byte b) {
        return b & 0xFF;
    }

    /**
     * 数据包校验：CRC-16（多项式 0x1021，初值 0，不反转），覆盖 data[offset, offset+len)
     */
    public static int checkCRC_XW(byte[] data, int offset, int len) {
        int crc = 0x0000;
        for (int i = offset; i < offset + len; i++) {
            // Each byte is XORed into the high half and then shifted out bit by bit. Masking to 16
            // bits after each shift keeps the int from growing past the width of the CRC.
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x1021;
                } else {
                    crc <<= 1;
                }
                crc &= 0xFFFF;
            }
        }
        return crc;
    }

    /**
     * 字节按两位大写十六进制依次写出（BCD 编码的终端号即为其数字串）；null 返回空串
     */
    public static String bytesToString(byte[] bytes) {
        return HexUtil.encodeHexStr(bytes);
    }
}
