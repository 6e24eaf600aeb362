/*
 * Stand-in for OkGo 2.x com.lzy.okgo.request.PostRequest (not served): an HTTP POST with a form
 * or multipart body.
 */
package com.lzy.okgo.request;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest(RequestBody body) {
        return new Request.Builder().url(url).tag(tag).post(body).build();
    }
}
