/*
 * Saves a SharedPreferences.Editor's changes through apply(), from one static entry point.
 */
package com.garsanex.utils;

import android.content.SharedPreferences;

/**
 * SharedPreferences 的快速提交：apply() 立即改内存里的值，异步写盘，不阻塞主线程。
 */
public class EditorUtils {

    public static void fastCommit(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
