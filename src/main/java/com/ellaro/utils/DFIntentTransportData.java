/*
 * Process-wide singleton map that hands objects between screens in memory. putData and removeData
 * are synchronized on the one instance, so the plain HashMap is only touched under that lock. An
 * entry stays referenced until removeData takes it.
 */
package com.ellaro.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 在界面之间传递不便放进 Intent 的对象（如带 Bitmap 的识别结果）：放入后由接收方按键取出并移除
 */
public class DFIntentTransportData {
    /**
     * volatile lets the double-checked lazy init publish a fully built instance to other threads.
     */
    private static volatile DFIntentTransportData instance;
    private final Map<String, Object> data = new HashMap<>();

    private DFIntentTransportData() {
    }

    public static DFIntentTransportData getInstance() {
        if (instance == null) {
            synchronized (DFIntentTransportData.class) {
                if (instance == null) {
                    instance = new DFIntentTransportData();
                }
            }
        }
        return instance;
    }

    /**
     * 放入数据，覆盖同键的旧值
     */
    public synchronized void putData(String key, Object value) {
        // Null keys and values are accepted, as HashMap allows; a stored null then cannot be told
        // apart from an absent key on removal.
        data.put(key, value);
    }

    /**
     * 取出并移除；没有时返回 null
     */
    public synchronized Object removeData(String key) {
        return data.remove(key);
    }
}
