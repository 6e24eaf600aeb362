/*
 * Runs ID-card detection on one camera frame and reports it through a callback. recognizeCard
 * passes the NV21 bytes to the DFIDCardDetect wrapper, wraps any result in a DFIDCardModel along
 * with a bitmap made from the frame, and calls back. The constructor creates the wrapper,
 * initRecognizer starts its native instance, and destroyRecognizer releases and clears it, so
 * recognition belongs between those two calls.
 */
package com.ellaro.idcard;

import android.content.Context;
import android.graphics.Rect;

import com.ellaro.card.CardRecognizer;
import com.ellaro.card.RecognizerInitFailException;
import com.ellaro.idcard.model.DFIDCardModel;
import com.ellaro.jni.dfnative.idcard.DFIDCardJniResult;
import com.ellaro.jni.exposed.DFIDCardDetect;
import com.ellaro.utils.DFCardDetectUtil;
import com.ellaro.utils.DFLog;

public class DFIDCardRecognizer extends CardRecognizer<DFIDCardModel> {

    private static final String TAG = DFIDCardRecognizer.class.getSimpleName();

    private DFIDCardDetect mIDCardDetect;

    public DFIDCardRecognizer(Context context) throws RecognizerInitFailException {
        super(context);
        mIDCardDetect = new DFIDCardDetect();
    }

    @Override
    public void recognizeCard(byte[] bytes, int width, int height, Rect scanRect, ICardRecognizeCallback<DFIDCardModel> callback) {
        // Only the detection pass runs here, and the orientation is always the 0 code. The field
        // is read without a null check.
        final DFIDCardJniResult idCardJniResult = mIDCardDetect.detectOnly(bytes, width, height, scanRect, DFIDCardDetect.DF_DETECT_IMAGE_DIRECTION_0);
        DFLog.i(TAG, "recognizeCard", "width", width, "\r\n", "idCardJniResult", idCardJniResult);
        // A null native result still calls back, with (null, null), so the caller can tell
        // "nothing found" apart from a result. With no callback, detection still runs and its
        // result is dropped.
        if (null != callback && null != idCardJniResult) {
            DFIDCardModel idCardModel = new DFIDCardModel();
            idCardModel.setCardJniResult(idCardJniResult);
            // The bitmap is built from the whole width-by-height frame. scanRect is not passed to
            // this call.
            idCardModel.setScanRectBitmap(DFCardDetectUtil.NV21ToRGBABitmap(bytes, width, height, mContext));
            callback.callback(idCardModel, null);
        } else if (null != callback) {
            callback.callback(null, null);
        }
    }

    @Override
    protected boolean initRecognizer(String recognizerModel) {
        // recognizerModel is not used. Success means the native createInstance returned exactly 0;
        // any other code becomes false.
        return mIDCardDetect.createInstance(mContext) == 0;
    }

    @Override
    public void destroyRecognizer() {
        // The null check turns a second destroy into a no-op. Clearing the field keeps the
        // released native instance from being reached again.
        if (null != mIDCardDetect) {
            mIDCardDetect.destroyInstance();
            mIDCardDetect = null;
        }
    }

}
