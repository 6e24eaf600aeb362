/*
 * Reads liveness settings from one private preferences file. Each getter opens the file through
 * the application context and returns the stored value, or a default when the key is absent. Only
 * reads happen here, so any writer must use the same file name and keys for these getters to see
 * its values.
 */
package com.norbevan.vcytravel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 活体检测（Linkface）的设置，存在单独的 SharedPreferences 文件 "lf_liveness_settings"：
 * 语音提示开关（缺省开）、是否乱序动作（缺省否）、自定义动作序列（空格分隔，如 "BLINK MOUTH NOD YAW"，
 * 缺省空串即用默认序列）、难度和输出方式（缺省由调用方给出）。
 */
public class LFSpUtils {

    private static final String FILE = "lf_liveness_settings";
    private static final String KEY_MUSIC_TIP = "music_tip_switch";
    private static final String KEY_RANDOM_SEQUENCE = "use_random_sequence";
    private static final String KEY_ACTION_SEQUENCE = "action_sequence";
    private static final String KEY_COMPLEXITY = "complexity";
    private static final String KEY_OUTPUT_TYPE = "output_type";

    private static SharedPreferences prefs(Context context) {
        // Goes through the application context, so any Context passed in, such as an Activity,
        // resolves to the same file.
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getMusicTipSwitch(Context context) {
        return prefs(context).getBoolean(KEY_MUSIC_TIP, true);
    }

    public static boolean getUseRandomSequence(Context context) {
        return prefs(context).getBoolean(KEY_RANDOM_SEQUENCE, false);
    }

    public static String getActionSequence(Context context) {
        return prefs(context).getString(KEY_ACTION_SEQUENCE, "");
    }

    public static String getComplexity(Context context, String defaultValue) {
        // When the key is absent, the caller's default is returned, so callers passing different
        // defaults can see different values for the same unset setting.
        return prefs(context).getString(KEY_COMPLEXITY, defaultValue);
    }

    public static String getOutputType(Context context, String defaultValue) {
        return prefs(context).getString(KEY_OUTPUT_TYPE, defaultValue);
    }
}
