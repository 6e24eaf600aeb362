/*
 * Stand-in for feezu TimeSelector's org.feezu.liuli.timeselector.Utils.TextUtil (not served).
 */
package org.feezu.liuli.timeselector.Utils;

public class TextUtil {

    /** true for null or "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
