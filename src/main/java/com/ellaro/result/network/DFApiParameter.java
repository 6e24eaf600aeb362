/*
 * Immutable name and value pair for one form field; only the name is checked, so value may be null
 * or of any type.
 */
package com.ellaro.result.network;

/**
 * 一个表单参数：名称与值（String、Integer、byte[] 或 File）
 */
public class DFApiParameter {
    public final String name;
    public final Object value;

    public DFApiParameter(String name, Object value) throws IllegalArgumentException {
        // Both null and "" are rejected, so every instance has a non-empty name.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("parameter name is empty");
        }
        this.name = name;
        this.value = value;
    }
}
