/*
 * Stand-in for the OCR vendor's native bank card engine binding
 * (com.ellaro.jni.dfnative.bankcard.DFBankCardJniDeal over libdf_ocr, a licensed device engine
 * that this project does not have). The licence check stays in force: createInstance runs
 * DFOCRDetectUtil.checkEngine, which fails without a licence file (the app ships none) and can
 * never verify one, so the instance is never initialised and no recognition result is produced.
 */
package com.ellaro.jni.dfnative.bankcard;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ellaro.jni.utils.DFOCRDetectUtil;

public class DFBankCardJniDeal {

    /**
     * @return 0 成功；否则为 DFOCRDetectUtil 的错误码（本替身总是失败）
     */
    public int createInstance(String modelDir, String licenseFilePath) {
        return DFOCRDetectUtil.checkEngine(modelDir, licenseFilePath);
    }

    /**
     * 没有初始化成功的引擎，不识别：返回 null
     */
    public DFBankCardJniResult process(byte[] bytes, int width, int height, Rect cardRect, int orientation,
                                       boolean isDoubleRecognize, int recognizeMode) {
        return null;
    }

    /**
     * 没有初始化成功的引擎，不识别：返回 null
     */
    public DFBankCardJniResult processBitmap(Bitmap bitmap, int doubleCheck, int orientation) {
        return null;
    }

    /**
     * 引擎从未创建，没有需要释放的资源
     */
    public void destroyInstance() {
    }
}
