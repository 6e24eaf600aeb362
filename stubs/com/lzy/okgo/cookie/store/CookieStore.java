/*
 * Stand-in for OkGo 2.x com.lzy.okgo.cookie.store.CookieStore (not served): where the OkGo
 * stand-in's okhttp client keeps cookies between requests.
 */
package com.lzy.okgo.cookie.store;

import okhttp3.CookieJar;

public interface CookieStore extends CookieJar {
}
