/*
 * Stand-in for OkGo 2.x com.lzy.okgo.cookie.store.PersistentCookieStore (not served): keeps the
 * cookies the server sets, per host, in memory and in the app's SharedPreferences ("okgo_cookie"),
 * so they survive a restart. Needs OkGo.init(app) first to persist; without it, memory only.
 */
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieStore {

    private static final String PREFS = "okgo_cookie";

    /** host -> cookie name|domain|path -> cookie */
    private final Map<String, Map<String, Cookie>> mCookies = new HashMap<>();
    private final SharedPreferences mPrefs;

    public PersistentCookieStore() {
        Context context = OkGo.getInstance().getContext();
        mPrefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (mPrefs == null) return;
        for (Map.Entry<String, ?> e : mPrefs.getAll().entrySet()) {
            if (!(e.getValue() instanceof Set)) continue;
            HttpUrl url = HttpUrl.parse("http://" + e.getKey() + "/");
            if (url == null) continue;
            Map<String, Cookie> byName = new HashMap<>();
            for (Object text : (Set<?>) e.getValue()) {
                Cookie cookie = Cookie.parse(url, String.valueOf(text));
                if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                    byName.put(keyOf(cookie), cookie);
                }
            }
            mCookies.put(e.getKey(), byName);
        }
    }

    private static String keyOf(Cookie cookie) {
        return cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> byName = mCookies.get(url.host());
        if (byName == null) {
            byName = new HashMap<>();
            mCookies.put(url.host(), byName);
        }
        for (Cookie cookie : cookies) {
            if (cookie.expiresAt() <= System.currentTimeMillis()) {
                byName.remove(keyOf(cookie));   // an expired cookie deletes the stored one
            } else {
                byName.put(keyOf(cookie), cookie);
            }
        }
        persist(url.host(), byName);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Map<String, Cookie>> host : mCookies.entrySet()) {
            boolean changed = false;
            Iterator<Cookie> it = host.getValue().values().iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() <= now) {
                    it.remove();
                    changed = true;
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            if (changed) persist(host.getKey(), host.getValue());
        }
        return result;
    }

    private void persist(String host, Map<String, Cookie> byName) {
        if (mPrefs == null) return;
        Set<String> texts = new HashSet<>();
        for (Cookie cookie : byName.values()) {
            if (cookie.persistent()) texts.add(cookie.toString());
        }
        mPrefs.edit().putStringSet(host, texts).apply();
    }
}
