/*
 * The type argument picks which info class result is parsed into.
 */
package com.ellaro.result.model;

/**
 * 解析服务的应答：result 为解析出的证件信息
 */
public class DFBodyResponse<T> {
    private T result;

    public T getResult() {
        return result;
    }
}
