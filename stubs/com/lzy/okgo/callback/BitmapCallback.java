/*
 * Stand-in for OkGo 2.x com.lzy.okgo.callback.BitmapCallback (not served): decodes the response
 * body into a Bitmap with BitmapFactory (null when the bytes are no image).
 */
package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

public abstract class BitmapCallback extends AbsCallback<Bitmap> {

    @Override
    public Bitmap convertSuccess(Response response) throws Exception {
        byte[] bytes = response.body().bytes();
        response.close();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
