/*
 * Plugs the plate engine into the CardRecognizer framework. initRecognizer creates the native
 * instance through DFVehiclePlateDetect. recognizeCard runs it on an NV21 frame with direction 0
 * and passes a DFVehiclePlateModel to the callback, holding the JNI result and a bitmap of the
 * frame. destroyRecognizer releases the engine.
 */
package com.ellaro.plate;

import android.content.Context;
import android.graphics.Rect;

import com.ellaro.card.CardRecognizer;
import com.ellaro.card.RecognizerInitFailException;
import com.ellaro.jni.dfnative.plate.DFVehiclePlateJniResult;
import com.ellaro.jni.exposed.DFVehiclePlateDetect;
import com.ellaro.plate.model.DFVehiclePlateModel;
import com.ellaro.utils.DFCardDetectUtil;

public class DFVehiclePlateRecognizer extends CardRecognizer<DFVehiclePlateModel>{

    private DFVehiclePlateDetect mVehiclePlateDetect = new DFVehiclePlateDetect();

    private static final String TAG = "DFVehiclePlateRecognizer";

    public DFVehiclePlateRecognizer(Context context) throws RecognizerInitFailException {
        super(context);
    }

    @Override
    protected boolean initRecognizer(String coverModelPath) {
        // coverModelPath is not used; DFVehiclePlateDetect resolves its own model and license
        // paths.
        int flag = mVehiclePlateDetect.createInstance(getContext());
        return flag == 0;
    }


    /**
     * Returns {500, 800} when horizontal is true and {800, 500} otherwise.
     */
    private int[] getRecognizeBitmapSize(boolean horizontal) {
        int[] recognizeBitmapSize;
        if(horizontal){
            recognizeBitmapSize = new int[]{500, 800};
        }else {
            recognizeBitmapSize = new int[]{800, 500};
        }
        return recognizeBitmapSize;
    }

    @Override
    public void recognizeCard(byte[] data, int width, int height, Rect scanRect, ICardRecognizeCallback<DFVehiclePlateModel> recognizeCallback) {
        DFVehiclePlateJniResult vehiclePlateJniResult = mVehiclePlateDetect.detect(data, width, height, scanRect, DFVehiclePlateDetect.DF_DETECT_IMAGE_DIRECTION_0);
        DFCardDetectUtil.logI(TAG, "recognizeCard", vehiclePlateJniResult);
        DFVehiclePlateModel vehiclePlateModel;
        // When detection returns null the callback is not called at all, so the caller receives
        // neither a model nor an error.
        if(recognizeCallback != null && vehiclePlateJniResult != null){
            vehiclePlateModel = new DFVehiclePlateModel();
            vehiclePlateModel.setCardJniResult(vehiclePlateJniResult);
            // The whole width-by-height frame is converted; scanRect is not applied to this
            // bitmap.
            vehiclePlateModel.setScanRectBitmap(DFCardDetectUtil.NV21ToRGBABitmap(data, width, height, mContext));
            // The second callback argument is null on this success path.
            recognizeCallback.callback(vehiclePlateModel, null);
        }
    }

    @Override
    public void destroyRecognizer() {
        // The null check turns a repeated destroyRecognizer call into a no-op.
        if(mVehiclePlateDetect!=null){
            mVehiclePlateDetect.destroyInstance();
            mVehiclePlateDetect = null;
        }
    }
}
