/*
 * Runs native vehicle license detection on one camera preview frame per call and returns the
 * result through a callback. The constructor creates the detector wrapper, initRecognizer creates
 * its native instance, and destroyRecognizer frees that instance and clears the field.
 * recognizeCard uses the field without a null check, so it must not run after destroyRecognizer.
 */
package com.ellaro.vehicle;

import android.content.Context;
import android.graphics.Rect;

import com.ellaro.card.CardRecognizer;
import com.ellaro.card.RecognizerInitFailException;
import com.ellaro.jni.dfnative.vehicle.DFVehicleLicenseJniResult;
import com.ellaro.jni.exposed.DFVehicleLicenseDetect;
import com.ellaro.utils.DFCardDetectUtil;
import com.ellaro.vehicle.model.DFVehicleLicenseModel;

public class DFVehicleLicenseRecognizer extends CardRecognizer<DFVehicleLicenseModel> {
    private static final String TAG = "DFVehicleLicenseScanner";
    private DFVehicleLicenseDetect mVehicleLicenseDetect;

    public DFVehicleLicenseRecognizer(Context context) throws RecognizerInitFailException {
        super(context);
        mVehicleLicenseDetect = new DFVehicleLicenseDetect();
    }

    @Override
    public void recognizeCard(byte[] frame, int dataWidth, int dataHeight, Rect scanRect, ICardRecognizeCallback<DFVehicleLicenseModel> cardRecognizeCallback) {
        DFVehicleLicenseJniResult cardJniResult = mVehicleLicenseDetect
                .onlyDetect(frame, dataWidth, dataHeight, scanRect, DFVehicleLicenseDetect.DF_DETECT_IMAGE_DIRECTION_0);
        if (cardRecognizeCallback != null) {
            DFVehicleLicenseModel card = null;
            // When the native call returns null, the callback still fires, but with a null card.
            if (cardJniResult != null) {
                card = new DFVehicleLicenseModel();
                card.setCardJniResult(cardJniResult);
                card.setScanRectBitmap(
                        DFCardDetectUtil.NV21ToRGBABitmap(frame, dataWidth, dataHeight, mContext));
            }
            // The second callback argument is always null here.
            cardRecognizeCallback.callback(card, null);
        }
    }

    @Override
    protected boolean initRecognizer(String licensePath) {
        // The licensePath argument is not read; only a return value of 0 from createInstance
        // counts as success.
        return mVehicleLicenseDetect.createInstance(getContext()) == 0;
    }

    @Override
    public void destroyRecognizer() {
        if (mVehicleLicenseDetect != null) {
            mVehicleLicenseDetect.destroyInstance();
            // Clearing the field makes a second destroyRecognizer call do nothing.
            mVehicleLicenseDetect = null;
        }
    }
}
