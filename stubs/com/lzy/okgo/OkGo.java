/*
 * Stand-in for OkGo 2.x (com.lzy.okgo.OkGo), which is not served: the entry point the app uses to
 * set up and send HTTP requests. Written from the app's calls; the HTTP itself is done by okhttp3.
 * Results reach the callbacks on the main thread (a Handler on the main Looper).
 */
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {

    private static final long DEFAULT_TIMEOUT = 60000L;
    private static volatile OkGo sInstance;

    private Application mContext;
    private OkHttpClient.Builder mBuilder;
    private OkHttpClient mClient;
    /** The one logging interceptor: a later debug call replaces it. */
    private Interceptor mLogInterceptor;
    private CacheMode mCacheMode = CacheMode.NO_CACHE;
    private long mCacheTime = -1L;
    /** Calls started and not finished yet: cancelTag and cancelAll look here. */
    private final List<Call> mCalls = new ArrayList<>();

    private OkGo() {
        mBuilder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
    }

    public static OkGo getInstance() {
        if (sInstance == null) {
            synchronized (OkGo.class) {
                if (sInstance == null) sInstance = new OkGo();
            }
        }
        return sInstance;
    }

    /** Keeps the application: the response cache and the cookie store live in its folders. */
    public static void init(Application app) {
        getInstance().mContext = app;
    }

    public Context getContext() {
        return mContext;
    }

    public static <T> GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static <T> PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static <T> DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }

    /** Logs each request and its answer under the given tag and level (java.util.logging). */
    public OkGo debug(String tag, final Level level, final boolean isLogException) {
        final Logger logger = Logger.getLogger(tag);
        mBuilder.interceptors().remove(mLogInterceptor);
        mLogInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                long start = System.nanoTime();
                logger.log(level, "--> " + request.method() + " " + request.url());
                try {
                    Response response = chain.proceed(request);
                    logger.log(level, "<-- " + response.code() + " " + request.url() + " ("
                            + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) + "ms)");
                    return response;
                } catch (IOException e) {
                    if (isLogException) logger.log(level, "<-- HTTP FAILED: " + request.url(), e);
                    throw e;
                }
            }
        };
        mBuilder.addInterceptor(mLogInterceptor);
        mClient = null;
        return this;
    }

    public OkGo setConnectTimeout(long connectTimeout) {
        mBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        mClient = null;
        return this;
    }

    public OkGo setReadTimeOut(long readTimeOut) {
        mBuilder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        mClient = null;
        return this;
    }

    public OkGo setWriteTimeOut(long writeTimeout) {
        mBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        mClient = null;
        return this;
    }

    /** Cache mode of requests that set none themselves. */
    public OkGo setCacheMode(CacheMode cacheMode) {
        mCacheMode = cacheMode;
        return this;
    }

    public CacheMode getCacheMode() {
        return mCacheMode;
    }

    /** Lifetime of cache entries in ms for requests that set none; -1 never expires. */
    public OkGo setCacheTime(long cacheTime) {
        mCacheTime = cacheTime < -1 ? -1 : cacheTime;
        return this;
    }

    public long getCacheTime() {
        return mCacheTime;
    }

    public OkGo setCookieStore(CookieStore cookieStore) {
        mBuilder.cookieJar(cookieStore);
        mClient = null;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (mClient == null) mClient = mBuilder.build();
        return mClient;
    }

    /** Handler of the main thread: every callback is posted through it. */
    public Handler getDelivery() {
        return new Handler(Looper.getMainLooper());
    }

    public void addCall(Call call) {
        synchronized (mCalls) {
            mCalls.add(call);
        }
    }

    public void removeCall(Call call) {
        synchronized (mCalls) {
            mCalls.remove(call);
        }
    }

    /** Cancels every request sent with this tag; a cancelled request reports nothing more. */
    public void cancelTag(Object tag) {
        synchronized (mCalls) {
            for (Call call : mCalls) {
                Object callTag = call.request().tag();
                if (tag == callTag || (tag != null && tag.equals(callTag))) call.cancel();
            }
        }
    }

    /** Cancels every request not finished yet. */
    public void cancelAll() {
        synchronized (mCalls) {
            for (Call call : mCalls) call.cancel();
        }
        getOkHttpClient().dispatcher().cancelAll();
    }
}
