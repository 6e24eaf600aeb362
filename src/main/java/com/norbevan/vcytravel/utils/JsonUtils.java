/*
 * Serializes an object to JSON through one shared Gson instance, which is thread-safe to reuse.
 */
package com.norbevan.vcytravel.utils;

import com.google.gson.Gson;

/**
 * 对象转 JSON 文字。
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String gsonString(Object object) {
        return GSON.toJson(object);
    }
}
