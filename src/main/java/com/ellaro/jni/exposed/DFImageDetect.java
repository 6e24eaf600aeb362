/*
 * Exposes NV21 cropping by forwarding clipNv21Byte to a DFImageOperate created in the constructor.
 */
package com.ellaro.jni.exposed;

import android.graphics.Rect;

import com.ellaro.jni.dfnative.DFImageOperate;

public class DFImageDetect {

    private DFImageOperate mImageOperate;

    public DFImageDetect() {
        mImageOperate = new DFImageOperate();
    }

    /**
     * Returns null only when the operator is absent. clipRect comes before width and height and is
     * forwarded unchanged.
     */
    public byte[] clipNv21Byte(byte[] yUV420spData, Rect clipRect, int width, int height) {
        byte[] result = null;
        if (null != mImageOperate) {
            result = mImageOperate.clipNv21Byte(yUV420spData, clipRect, width, height);
        }
        return result;
    }

}
