/*
 * Stand-in for OkGo 2.x com.lzy.okgo.callback.FileCallback (not served): saves the response body
 * as destFileDir/destFileName (folders made as needed) and reports downloadProgress on the main
 * thread while it writes. Without a name, the last segment of the URL is used.
 */
package com.lzy.okgo.callback;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {

    private static final long PROGRESS_INTERVAL_MS = 200;

    private final String mDestFileDir;
    private final String mDestFileName;

    public FileCallback(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = new File(mDestFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        String name = mDestFileName;
        if (TextUtils.isEmpty(name)) {
            List<String> segments = response.request().url().pathSegments();
            name = segments.isEmpty() ? "download" : segments.get(segments.size() - 1);
        }
        File file = new File(dir, name);
        long total = response.body().contentLength();
        long done = 0;
        long lastDone = 0;
        long lastTime = SystemClock.elapsedRealtime();
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                long now = SystemClock.elapsedRealtime();
                if (now - lastTime >= PROGRESS_INTERVAL_MS) {
                    postProgress(done, total, (done - lastDone) * 1000 / Math.max(1, now - lastTime));
                    lastTime = now;
                    lastDone = done;
                }
            }
            out.flush();
        } finally {
            response.close();
        }
        postProgress(done, total < 0 ? done : total, 0);
        return file;
    }

    private void postProgress(final long current, final long total, final long speed) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                float progress = total > 0 ? current * 1.0f / total : 0f;
                downloadProgress(current, total, progress, speed);
            }
        });
    }
}
