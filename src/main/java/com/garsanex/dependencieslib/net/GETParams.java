/*
 * Builds a query string by walking the inherited ordered map and joining encoded key=value pairs
 * with '&', so pairs appear in insertion order.
 */
package com.garsanex.dependencieslib.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * GET 查询串参数：toString() 给出 "k1=v1&k2=v2"，键和值都按 UTF-8 做 URL 编码
 * （空格成 "+"，JSON 的引号、括号等都被转义），不带前导 "?"。
 */
public class GETParams extends NetParams {

    /**
     * Narrows the return type so chained put calls keep the GETParams type.
     */
    @Override
    public GETParams put(String key, String value) {
        super.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // For example, put("q", "a b") then put("x", "{}") gives "q=a+b&x=%7B%7D".
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
            throw new IllegalStateException(e);
        }
    }
}
