/*
 * Stores and reads single values in one private preferences file. The typed SharedPreferences call
 * is chosen from the runtime type of the value, or of the default when reading.
 */
package com.norbevan.vcytravel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norbevan.vcytravel.constants.Constant;

/**
 * 按值的类型读写应用的 SharedPreferences（与 RentalApplication.getSharedPreferences() 同一文件
 * Constant.SP_NAME）。支持 String、Integer、Boolean、Float、Long，其他类型按 String.valueOf 存。
 */
public class SharedPreferencesUtils {

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so any Context the caller holds reaches the same file.
        return context.getApplicationContext().getSharedPreferences(Constant.SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存；object 为 null 时删除这个键。
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Other types, such as Double, become strings: put(k, 1.5d) stores "1.5".
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk asynchronously, but get sees the new value at once.
        editor.apply();
    }

    /**
     * 按缺省值的类型读取，返回同类型的值；没有这个键时返回缺省值。
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // String and null defaults, and any type not listed, read a string: after put(k, 1.5d),
        // get(k, 0d) returns the String "1.5". A key stored with a type different from the
        // default's makes SharedPreferences throw ClassCastException.
        return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
    }
}
