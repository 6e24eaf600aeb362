/*
 * Stand-in for OkGo 2.x com.lzy.okgo.request.BaseBodyRequest (not served): a request with a body.
 * String parameters go as a form, or with files (or isMultipart(true)) as multipart/form-data;
 * the upload progress of the body reaches AbsCallback.upProgress on the main thread.
 */
package com.lzy.okgo.request;

import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public abstract class BaseBodyRequest<R extends BaseBodyRequest> extends BaseRequest<R> {

    private static final long PROGRESS_INTERVAL_MS = 200;

    protected final Map<String, List<File>> fileParams = new LinkedHashMap<>();
    protected boolean isMultipart;

    protected BaseBodyRequest(String url) {
        super(url);
    }

    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return self();
    }

    public R params(String key, File file) {
        List<File> files = fileParams.get(key);
        if (files == null) {
            files = new ArrayList<>();
            fileParams.put(key, files);
        }
        files.add(file);
        return self();
    }

    protected boolean hasParams() {
        return !urlParams.isEmpty() || !fileParams.isEmpty();
    }

    @Override
    protected RequestBody generateRequestBody() {
        if (!isMultipart && fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : urlParams.entrySet()) {
                for (String value : e.getValue()) form.add(e.getKey(), value == null ? "" : value);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> e : urlParams.entrySet()) {
            for (String value : e.getValue()) multipart.addFormDataPart(e.getKey(), value == null ? "" : value);
        }
        for (Map.Entry<String, List<File>> e : fileParams.entrySet()) {
            for (File file : e.getValue()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
        }
        return multipart.build();
    }

    @Override
    protected RequestBody wrapProgress(final RequestBody body, final AbsCallback<?> callback) {
        if (body == null) return null;
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long done;
                    long lastDone;
                    long lastTime = SystemClock.elapsedRealtime();

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        done += byteCount;
                        long now = SystemClock.elapsedRealtime();
                        if (now - lastTime >= PROGRESS_INTERVAL_MS || done == total) {
                            post(callback, done, total, (done - lastDone) * 1000 / Math.max(1, now - lastTime));
                            lastTime = now;
                            lastDone = done;
                        }
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }

    private static void post(final AbsCallback<?> callback, final long done, final long total, final long speed) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.upProgress(done, total, total > 0 ? done * 1.0f / total : 0f, speed);
            }
        });
    }
}
