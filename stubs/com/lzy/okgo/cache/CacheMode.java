/*
 * Stand-in for OkGo 2.x com.lzy.okgo.cache.CacheMode (not served): how a request uses the
 * response cache kept by the OkGo stand-in.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** No cache: only the network answers. */
    NO_CACHE,
    /** The cached answer (if any, not expired) is delivered first, then the network answer. */
    FIRST_CACHE_THEN_REQUEST
}
