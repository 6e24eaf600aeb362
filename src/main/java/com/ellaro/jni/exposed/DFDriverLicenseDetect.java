/*
 * Public entry point for driver-licence OCR over DFDriverLicenseJniDeal. createInstance copies six
 * model files and the license, then starts the native recognizer with their paths. After that,
 * detect runs full recognition on a frame or Bitmap, and detectOnly runs the native detect-only
 * pass on a frame. All calls share the wrapper made in the constructor, so createInstance must
 * come first, and none may follow destroyInstance, which nulls that wrapper.
 */
package com.ellaro.jni.exposed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ellaro.jni.dfnative.driver.DFDriverLicenseJniDeal;
import com.ellaro.jni.dfnative.driver.DFDriverLicenseJniResult;
import com.ellaro.jni.utils.DFOCRDetectUtil;

public class DFDriverLicenseDetect {

    /**
     * Orientation codes 0 to 3 stand for 0, 90, 180 and 270 degrees. The code values are passed to
     * native code, not the angles.
     */
    public static final int DF_DETECT_IMAGE_DIRECTION_0 = 0;
    public static final int DF_DETECT_IMAGE_DIRECTION_90 = 1;
    public static final int DF_DETECT_IMAGE_DIRECTION_180 = 2;
    public static final int DF_DETECT_IMAGE_DIRECTION_270 = 3;

    /**
     * Folder name given with every model file to copyModelIfNeed.
     */
    private static final String DF_CARD_DETECT_FOLDER = "card_detect";

    private static final String DF_CARD_RECOGNIZE = "df_card_recognize.mbmodel";
    private static final String DF_CARD_RECOGNIZE_DICTS = "df_card_recognize_dicts.mbmodel";
    private static final String DF_CARD_DETECT_TEXT_C = "df_card_detect_text_c.mbmodel";
    private static final String DF_CARD_DETECT_TEXT_P = "df_card_detect_text_p.mbmodel";
    private static final String DF_CARD_DETECT_LICENSE_P = "df_card_detect_license_p.mbmodel";
    private static final String DF_CARD_DETECT_LICENSE_C = "df_card_detect_license_c.mbmodel";

    private static final String DF_LICENSE_FILE = "EllaRo.lic";

    private DFDriverLicenseJniDeal mDriverLicenseDetect;

    public DFDriverLicenseDetect() {
        mDriverLicenseDetect = new DFDriverLicenseJniDeal();
    }

    public int createInstance(Context context) {
        // 复制模型文件
        DFOCRDetectUtil.copyModelIfNeed(context, DF_CARD_DETECT_FOLDER, DF_CARD_DETECT_TEXT_C);
        DFOCRDetectUtil.copyModelIfNeed(context, DF_CARD_DETECT_FOLDER, DF_CARD_DETECT_TEXT_P);
        DFOCRDetectUtil.copyModelIfNeed(context, DF_CARD_DETECT_FOLDER, DF_CARD_RECOGNIZE);
        DFOCRDetectUtil.copyModelIfNeed(context, DF_CARD_DETECT_FOLDER, DF_CARD_RECOGNIZE_DICTS);
        DFOCRDetectUtil.copyModelIfNeed(context, DF_CARD_DETECT_FOLDER, DF_CARD_DETECT_LICENSE_P);
        DFOCRDetectUtil.copyModelIfNeed(context, DF_CARD_DETECT_FOLDER, DF_CARD_DETECT_LICENSE_C);
        // 复制授权文件
        DFOCRDetectUtil.copyLicenseFile(context, DF_LICENSE_FILE);
        // Created only after the copies above, because the native side receives the model
        // directory and license path. Its int result is returned as is, so the caller decides what
        // counts as success.
        int instanceId = mDriverLicenseDetect.createInstance(DFOCRDetectUtil.getModelPath(context),
                DFOCRDetectUtil.getLicensePath(context, DF_LICENSE_FILE));
        return instanceId;
    }

    /**
     * Full recognition on a raw frame. cardRect and orientation go straight to native process.
     */
    public DFDriverLicenseJniResult detect(byte[] bytes, int width, int height, Rect cardRect, int orientation) {
        return mDriverLicenseDetect.process(bytes, width, height, cardRect, orientation);
    }

    /**
     * Calls processDetect rather than process, with the same arguments.
     */
    public DFDriverLicenseJniResult detectOnly(byte[] bytes, int width, int height, Rect cardRect, int orientation) {
        return mDriverLicenseDetect.processDetect(bytes, width, height, cardRect, orientation);
    }

    /**
     * Bitmap path, with an int double-check flag and an orientation code.
     */
    public DFDriverLicenseJniResult detect(Bitmap bitmap, int isDoubleCheck, int orientation) {
        return mDriverLicenseDetect.processBitmap(bitmap, isDoubleCheck, orientation);
    }

    public void destroyInstance() {
        // The null check makes a second destroy a no-op. After this the wrapper is gone, so detect
        // and detectOnly must not be called.
        if (null != mDriverLicenseDetect) {
            mDriverLicenseDetect.destroyInstance();
            mDriverLicenseDetect = null;
        }
    }

    /**
     * Static: usable without constructing or initializing a detector.
     */
    public static String getSDKVersion() {
        return DFOCRDetectUtil.getSDKVersion();
    }

}
