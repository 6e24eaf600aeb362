/*
 * Stand-in for OkGo 2.x com.lzy.okgo.request.DeleteRequest (not served): an HTTP DELETE, with a
 * body only when parameters were given. Nothing is sent until execute is called.
 */
package com.lzy.okgo.request;

import okhttp3.Request;
import okhttp3.RequestBody;

public class DeleteRequest extends BaseBodyRequest<DeleteRequest> {

    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody generateRequestBody() {
        return hasParams() ? super.generateRequestBody() : null;
    }

    @Override
    protected Request generateRequest(RequestBody body) {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        return (body == null ? builder.delete() : builder.delete(body)).build();
    }
}
