/*
 * Base for request parameter sets; the protected LinkedHashMap is the shared state that put fills
 * and that subclass writers such as toString read.
 */
package com.garsanex.dependencieslib.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数集合：按放入顺序保存键值，同一个键再次放入时替换原值。
 * 子类决定参数怎样写进请求（见 GETParams）。
 */
public abstract class NetParams {

    protected final Map<String, String> params = new LinkedHashMap<>();

    /**
     * 放入一个参数，null 值按空串处理；返回自身以便链式调用。
     */
    public NetParams put(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }
}
