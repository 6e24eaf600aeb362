/*
 * Stand-in for the OCR vendor's native vehicle plate engine binding
 * (com.ellaro.jni.dfnative.plate.DFVehiclePlateJniDeal over libdf_ocr, a licensed device engine
 * that this project does not have). The licence check stays in force: createInstance runs
 * DFOCRDetectUtil.checkEngine, which fails without a licence file (the app ships none) and can
 * never verify one, so the instance is never initialised and no recognition result is produced.
 */
package com.ellaro.jni.dfnative.plate;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ellaro.jni.utils.DFOCRDetectUtil;

public class DFVehiclePlateJniDeal {

    /**
     * @return 0 成功；否则为 DFOCRDetectUtil 的错误码（本替身总是失败）
     */
    public int createInstance(String modelDir, String licenseFilePath) {
        return DFOCRDetectUtil.checkEngine(modelDir, licenseFilePath);
    }

    /**
     * 没有初始化成功的引擎，不识别：返回 null
     */
    public DFVehiclePlateJniResult process(byte[] data, int width, int height, Rect scanRect, int direction) {
        return null;
    }

    /**
     * 没有初始化成功的引擎，不识别：返回 null
     */
    public DFVehiclePlateJniResult processBitmap(Bitmap bitmap, int width, int height) {
        return null;
    }

    /**
     * 引擎从未创建，没有需要释放的资源
     */
    public void destroyInstance() {
    }
}
