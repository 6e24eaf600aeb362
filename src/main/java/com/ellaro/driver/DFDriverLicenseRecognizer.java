/*
 * Adapts a native driver-licence detector to the card recognizer contract. Each rotated frame is
 * run through detection only, with the image direction fixed at 0. Any result is wrapped, together
 * with an RGBA bitmap of that frame, in a model handed to the callback.
 */
package com.ellaro.driver;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ellaro.card.CardRecognizer;
import com.ellaro.card.RecognizerInitFailException;
import com.ellaro.driver.model.DFDriverLicenseModel;
import com.ellaro.jni.dfnative.driver.DFDriverLicenseJniResult;
import com.ellaro.jni.exposed.DFDriverLicenseDetect;
import com.ellaro.utils.DFCardDetectUtil;
import com.ellaro.utils.DFLog;

public class DFDriverLicenseRecognizer extends CardRecognizer<DFDriverLicenseModel> {
    private static final String TAG = DFDriverLicenseRecognizer.class.getSimpleName();
    private DFDriverLicenseDetect mDriverLicenseDetect;

    public DFDriverLicenseRecognizer(Context context) throws RecognizerInitFailException {
        super(context);
        mDriverLicenseDetect = new DFDriverLicenseDetect();
    }

    @Override
    public void recognizeCard(byte[] rotateByte, int rotateWidth, int rotateHeight, Rect scanRect, ICardRecognizeCallback<DFDriverLicenseModel> callback) {
        DFDriverLicenseJniResult jniResult = mDriverLicenseDetect.detectOnly(rotateByte, rotateWidth, rotateHeight, scanRect, DFDriverLicenseDetect.DF_DETECT_IMAGE_DIRECTION_0);
        DFLog.i(TAG, "recognizeCard", "width", rotateWidth, "\r\n", "cardJniResult", jniResult);

        if (null != callback) {
            // A frame with no detection still reaches the callback, with a null model. The bitmap
            // argument is always null, because the frame bitmap travels inside the model.
            DFDriverLicenseModel detectModel = null;
            if (null != jniResult) {
                detectModel = new DFDriverLicenseModel();
                detectModel.setCardJniResult(jniResult);
                Bitmap scanBitmap = DFCardDetectUtil.NV21ToRGBABitmap(rotateByte, rotateWidth, rotateHeight, mContext);
                detectModel.setScanRectBitmap(scanBitmap);
            }
            callback.callback(detectModel, null);
        }
    }

    @Override
    protected boolean initRecognizer(String path) {
        // The path argument is unused. Initialization counts as successful only when
        // createInstance returns 0.
        return mDriverLicenseDetect.createInstance(mContext) == 0;
    }

    @Override
    public void destroyRecognizer() {
        if (null != mDriverLicenseDetect) {
            mDriverLicenseDetect.destroyInstance();
            // Clearing the field makes a second destroyRecognizer call do nothing.
            mDriverLicenseDetect = null;
        }
    }
}
