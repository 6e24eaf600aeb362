/*
 * Builds one shared Retrofit client with 30-second connect, write and read timeouts, Gson
 * conversion and RxJava call adapters, and lazily creates the DFParseResultApi proxy from it. The
 * private constructor runs init, so mRetrofit is set before getParseResultApi is reached through
 * getInstance.
 */
package com.ellaro.result.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DFApiManager {
    private Retrofit mRetrofit;
    private DFParseResultApi mParseResultApi;

    private static DFApiManager sInstance = null;

    private DFApiManager() {
        init();
    }

    /**
     * The outer null check avoids locking once the instance exists, and the inner one stops two
     * threads that both saw null from building two instances.
     */
    public static DFApiManager getInstance() {
        if (sInstance == null) {
            synchronized (DFApiManager.class) {
                if (sInstance == null) {
                    sInstance = new DFApiManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();
        mBuilder.connectTimeout(30, TimeUnit.SECONDS);
        mBuilder.writeTimeout(30, TimeUnit.SECONDS);
        mBuilder.readTimeout(30, TimeUnit.SECONDS);
        OkHttpClient client = mBuilder.build();
        mRetrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(DFCommonResource.URL_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Cached on first use, so a later init call builds a new mRetrofit but does not change a proxy
     * that was already created.
     */
    public DFParseResultApi getParseResultApi() {
        if (mParseResultApi == null) {
            mParseResultApi = mRetrofit.create(DFParseResultApi.class);
        }
        return mParseResultApi;
    }
}
