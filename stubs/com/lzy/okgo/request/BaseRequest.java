/*
 * Stand-in for OkGo 2.x com.lzy.okgo.request.BaseRequest (not served): a request being built
 * (tag, parameters, cache settings) and sent with execute. The HTTP goes through the okhttp3
 * client of OkGo; the callbacks are posted to the main thread. With
 * CacheMode.FIRST_CACHE_THEN_REQUEST the cached answer for the cache key (default: the URL) is
 * delivered first through onCacheSuccess, then the network answer, which is saved for next time.
 * A cancelled request (OkGo.cancelTag / cancelAll) reports nothing more.
 */
package com.lzy.okgo.request;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.CacheStore;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;
    protected Object tag;
    protected final Map<String, List<String>> urlParams = new LinkedHashMap<>();
    protected String cacheKey;
    protected CacheMode cacheMode;
    protected Long cacheTime;

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    /** The request can be cancelled by this tag with OkGo.getInstance().cancelTag(tag). */
    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R params(String key, String value) {
        List<String> values = urlParams.get(key);
        if (values == null) {
            values = new ArrayList<>();
            urlParams.put(key, values);
        }
        values.add(value);
        return self();
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    /** Lifetime of the cache entry in ms; -1 never expires. */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime < -1 ? -1 : cacheTime;
        return self();
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    /** The body to send, or null for none. */
    protected abstract RequestBody generateRequestBody();

    /** The okhttp request for this url, tag and body. */
    protected abstract Request generateRequest(RequestBody body);

    /** Wraps the body so that its upload progress reaches the callback (body requests only). */
    protected RequestBody wrapProgress(RequestBody body, AbsCallback<?> callback) {
        return body;
    }

    /** Sends the request; callback hears the outcome on the main thread. */
    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        final OkGo okGo = OkGo.getInstance();
        final Request request;
        try {
            request = generateRequest(wrapProgress(generateRequestBody(), callback));
        } catch (RuntimeException e) {
            // e.g. a URL okhttp cannot parse
            deliverError(callback, null, null, e);
            return;
        }
        final Call call = okGo.getOkHttpClient().newCall(request);
        okGo.addCall(call);
        final CacheMode mode = cacheMode != null ? cacheMode : okGo.getCacheMode();
        final long lifetime = cacheTime != null ? cacheTime : okGo.getCacheTime();
        final String key = cacheKey != null ? cacheKey : request.url().toString();
        final CacheStore store = mode != CacheMode.NO_CACHE && okGo.getContext() != null
                ? new CacheStore(okGo.getContext()) : null;

        okGo.getOkHttpClient().dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only FIRST_CACHE_THEN_REQUEST reads the cache in this stub; every other mode
                    // except NO_CACHE just stores the answer (when OkGo has a context) and always
                    // asks the network. OkGo differs: there, REQUEST_FAILED_READ_CACHE falls back
                    // to the cache when the request fails, and IF_NONE_CACHE_REQUEST answers from
                    // an unexpired cache entry without sending a request.
                    if (mode == CacheMode.FIRST_CACHE_THEN_REQUEST) {
                        readCache(callback, call, request, store, key, lifetime);
                    }
                    if (call.isCanceled()) return;
                    Response response;
                    try {
                        response = call.execute();
                    } catch (IOException e) {
                        if (!call.isCanceled()) deliverError(callback, call, null, e);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        response.close();
                        deliverError(callback, call, response,
                                new IllegalStateException("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    if (store != null) {
                        ResponseBody body = response.body();
                        MediaType type = body.contentType();
                        byte[] bytes;
                        try {
                            bytes = body.bytes();
                        } catch (IOException e) {
                            if (!call.isCanceled()) deliverError(callback, call, response, e);
                            return;
                        }
                        try {
                            store.put(key, type == null ? null : type.toString(), bytes);
                        } catch (IOException e) {
                            // the answer still counts; only the next cache read misses it
                            Log.w("OkGo", "cannot cache " + key, e);
                        }
                        response = response.newBuilder().body(ResponseBody.create(type, bytes)).build();
                    }
                    final T t;
                    try {
                        t = callback.convertSuccess(response);
                    } catch (Exception e) {
                        if (!call.isCanceled()) deliverParseError(callback, call, response, e);
                        return;
                    }
                    if (!call.isCanceled()) deliverSuccess(callback, call, response, t);
                } finally {
                    okGo.removeCall(call);
                }
            }
        });
    }

    private <T> void readCache(final AbsCallback<T> callback, final Call call, Request request,
                               CacheStore store, String key, long lifetime) {
        Exception failure;
        try {
            CacheStore.Entry entry = store == null ? null : store.get(key);
            if (entry == null) {
                failure = new IllegalStateException("no cache for key " + key);
            } else if (entry.isExpired(lifetime, System.currentTimeMillis())) {
                failure = new IllegalStateException("cache expired for key " + key);
            } else {
                Response cached = new Response.Builder()
                        .request(request)
                        .protocol(Protocol.HTTP_1_1)
                        .code(200)
                        .message("OK (cache)")
                        .body(ResponseBody.create(entry.contentType == null ? null : MediaType.parse(entry.contentType), entry.body))
                        .build();
                final T t = callback.convertSuccess(cached);
                OkGo.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!call.isCanceled()) callback.onCacheSuccess(t, call);
                    }
                });
                return;
            }
        } catch (Exception e) {
            failure = e;
        }
        final Exception e = failure;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) callback.onCacheError(call, e);
            }
        });
    }

    private static <T> void deliverSuccess(final AbsCallback<T> callback, final Call call,
                                           final Response response, final T t) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) return;
                callback.onSuccess(t, call, response);
                callback.onAfter(t, null);
            }
        });
    }

    private static <T> void deliverError(final AbsCallback<T> callback, final Call call,
                                         final Response response, final Exception e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) return;
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }

    private static <T> void deliverParseError(final AbsCallback<T> callback, final Call call,
                                              final Response response, final Exception e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) return;
                callback.parseError(call, e);
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }
}
