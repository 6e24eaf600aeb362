package com.garsanex.utils;

import com.google.gson.Gson;

/**
 * 全应用共用的 Gson：请求对象转 JSON（NetManager 签名、发送的正是这段文字）和 JSON 转对象。
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * @throws com.google.gson.JsonSyntaxException 文字不是 clazz 对应的 JSON 时
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
