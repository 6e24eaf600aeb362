/*
 * Public entry point for ID-card OCR over DFIDCardJniDeal. createInstance copies six model files
 * and the license, then starts the native recognizer with their paths. detect runs full
 * recognition on a frame or Bitmap, and detectOnly runs only the detection pass.
 * DFIDCardRecognizer uses this class, treats a createInstance result of 0 as success and calls
 * detectOnly per frame. All calls share the wrapper built in the constructor, which
 * destroyInstance nulls.
 */
package com.ellaro.jni.exposed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ellaro.jni.dfnative.idcard.DFIDCardJniDeal;
import com.ellaro.jni.dfnative.idcard.DFIDCardJniResult;
import com.ellaro.jni.utils.DFOCRDetectUtil;

public class DFIDCardDetect {

    /**
     * Orientation codes: 1 stands for 90 degrees, 2 for 180 and 3 for 270. DFIDCardRecognizer
     * always passes 0.
     */
    public static final int DF_DETECT_IMAGE_DIRECTION_0 = 0;
    public static final int DF_DETECT_IMAGE_DIRECTION_90 = 1;
    public static final int DF_DETECT_IMAGE_DIRECTION_180 = 2;
    public static final int DF_DETECT_IMAGE_DIRECTION_270 = 3;

    /**
     * Folder name handed to copyModelIfNeed with each model file below.
     */
    private static final String DF_CARD_DETECT_FOLDER = "card_detect";

    private static final String DF_IDCARD_BASE = "df_card_recognize.mbmodel";
    private static final String DF_IDCARD_DICTS = "df_card_recognize_dicts.mbmodel";
    private static final String DF_CARD_DETECT_TEXT_C = "df_card_detect_text_c.mbmodel";
    private static final String DF_CARD_DETECT_TEXT_P = "df_card_detect_text_p.mbmodel";
    private static final String DF_IDCARD_NUMS = "df_id_nums.mbmodel";
    private static final String DF_IDCARD_LONG_CHARS = "df_id_long-chars.mbmodel";
    private static final String DF_CARD_DETECT_LICENSE_P = "df_card_detect_license_p.mbmodel";
    private static final String DF_CARD_DETECT_LICENSE_C = "df_card_detect_license_c.mbmodel";

    private static final String DF_LICENSE_FILE = "EllaRo.lic";

    private DFIDCardJniDeal mIDCardDetect;

    public DFIDCardDetect() {
        mIDCardDetect = new DFIDCardJniDeal();
    }

    public int createInstance(Context context) {
        // 复制模型文件
        DFOCRDetectUtil.copyModelIfNeed(context, DF_CARD_DETECT_FOLDER, DF_IDCARD_BASE);
        DFOCRDetectUtil.copyModelIfNeed(context, DF_CARD_DETECT_FOLDER, DF_IDCARD_DICTS);
        DFOCRDetectUtil.copyModelIfNeed(context, DF_CARD_DETECT_FOLDER, DF_CARD_DETECT_TEXT_C);
        DFOCRDetectUtil.copyModelIfNeed(context, DF_CARD_DETECT_FOLDER, DF_CARD_DETECT_TEXT_P);
        DFOCRDetectUtil.copyModelIfNeed(context, DF_CARD_DETECT_FOLDER, DF_CARD_DETECT_LICENSE_P);
        DFOCRDetectUtil.copyModelIfNeed(context, DF_CARD_DETECT_FOLDER, DF_CARD_DETECT_LICENSE_C);
        // 复制授权文件
        DFOCRDetectUtil.copyLicenseFile(context, DF_LICENSE_FILE);
        // Runs after the six model copies and the license copy, since the native side is given
        // their directory and license path. DFIDCardRecognizer treats only a returned 0 as
        // success.
        int instanceId = mIDCardDetect.createInstance(DFOCRDetectUtil.getModelPath(context),
                DFOCRDetectUtil.getLicensePath(context, DF_LICENSE_FILE));
        return instanceId;
    }

    /**
     * Full native recognition on a raw frame, with cardRect and orientation passed through.
     */
    public DFIDCardJniResult detect(byte[] bytes, int width, int height, Rect cardRect, int orientation) {
        return mIDCardDetect.process(bytes, width, height, cardRect, orientation);
    }

    /**
     * Detection-only native pass, with the same arguments as detect. This is the call
     * DFIDCardRecognizer makes for each frame.
     */
    public DFIDCardJniResult detectOnly(byte[] bytes, int width, int height, Rect cardRect, int orientation) {
        return mIDCardDetect.processDetect(bytes, width, height, cardRect, orientation);
    }

    /**
     * Bitmap path, where the double-check flag is an int.
     */
    public DFIDCardJniResult detect(Bitmap bitmap, int isDoubleCheck, int orientation) {
        return mIDCardDetect.processBitmap(bitmap, isDoubleCheck, orientation);
    }

    public void destroyInstance() {
        // Guards against a double release and leaves the field null, so no detect call may follow.
        if (null != mIDCardDetect) {
            mIDCardDetect.destroyInstance();
            mIDCardDetect = null;
        }
    }

    /**
     * Static, so it needs no detector instance.
     */
    public static String getSDKVersion() {
        return DFOCRDetectUtil.getSDKVersion();
    }

}
