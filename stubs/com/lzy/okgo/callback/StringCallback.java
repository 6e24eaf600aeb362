/*
 * Stand-in for OkGo 2.x com.lzy.okgo.callback.StringCallback (not served): the response body as
 * text (charset from the Content-Type, UTF-8 when none).
 */
package com.lzy.okgo.callback;

import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertSuccess(Response response) throws Exception {
        String s = response.body().string();
        response.close();
        return s;
    }
}
