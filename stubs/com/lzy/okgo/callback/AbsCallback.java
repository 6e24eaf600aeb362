/*
 * Stand-in for OkGo 2.x com.lzy.okgo.callback.AbsCallback (not served): what a request of the OkGo
 * stand-in reports. convertSuccess runs on a worker thread and turns the HTTP response into T; all
 * other methods run on the main thread. The hooks with a body do nothing unless overridden.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Before the request is sent, on the thread that calls execute. */
    public void onBefore(BaseRequest request) {
    }

    /** Worker thread: the answer of a 2xx response (or of a cached one) as T. */
    public abstract T convertSuccess(Response response) throws Exception;

    /** The network answered 2xx and convertSuccess gave t. */
    public abstract void onSuccess(T t, Call call, Response response);

    /** FIRST_CACHE_THEN_REQUEST: the cached answer, before the network one. */
    public void onCacheSuccess(T t, Call call) {
    }

    /** Network failure (response null), a non-2xx response, or convertSuccess threw. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** FIRST_CACHE_THEN_REQUEST: nothing usable in the cache (none, expired or unreadable). */
    public void onCacheError(Call call, Exception e) {
    }

    /** convertSuccess threw e; called just before onError with the same exception. */
    public void parseError(Call call, Exception e) {
    }

    /** Last call of every request that was not cancelled: t on success, e on failure. */
    public void onAfter(T t, Exception e) {
    }

    /** Upload progress of a multipart body; networkSpeed in bytes per second. */
    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /** Download progress (FileCallback); networkSpeed in bytes per second. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
