/*
 * Finds a byte sequence inside a byte array by direct comparison.
 */
package com.norbevan.vcytravel.bluetooth;

/**
 * 字节数组查找
 */
public class ArrayUtil {

    private ArrayUtil() {
    }

    /**
     * target 在 array 中第一次出现的下标；没有找到、任一为 null 或 target 为空数组时返回 -1
     * （空的分隔符不算匹配，否则按分隔符切包的循环不会前进）。
     */
    public static int indexOf(byte[] array, byte[] target) {
        if (array == null || target == null || target.length == 0 || target.length > array.length) {
            return -1;
        }
        outer:
        for (int i = 0; i <= array.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (array[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
