/*
 * Joins action names into one string, skipping null and empty names; a null or empty list gives an
 * empty string.
 */
package com.norbevan.vcytravel.utils;

import java.util.List;

/**
 * 活体检测动作序列的文字形式：动作名以空格分隔，如 ["BLINK", "NOD"] 得 "BLINK NOD"
 * （与 LFSpUtils 保存的自定义序列同一格式）。
 */
public class LFCommonUtils {

    public static String getActionSequence(List<String> actions) {
        StringBuilder sb = new StringBuilder();
        if (actions != null) {
            for (String action : actions) {
                if (action == null || action.length() == 0) {
                    continue;
                }
                // Adds the separator only before a kept name after the first, so skipped entries
                // leave no leading or doubled spaces: ["BLINK", "", "NOD"] gives "BLINK NOD".
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(action);
            }
        }
        return sb.toString();
    }
}
