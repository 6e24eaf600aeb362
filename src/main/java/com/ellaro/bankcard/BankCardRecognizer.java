/*
 * Bank card recognizer that wraps the native DFBankCardDetect engine. initRecognizer creates the
 * native instance, recognizeCard runs one camera frame through it and wraps any result, together
 * with a bitmap of the frame, in a DFBankCardModel, and destroyRecognizer releases the instance.
 * The double-check flag and the timeout set through the setters are read on every detect call.
 */
package com.ellaro.bankcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ellaro.bankcard.model.DFBankCardModel;
import com.ellaro.card.CardRecognizer;
import com.ellaro.card.RecognizerInitFailException;
import com.ellaro.jni.dfnative.bankcard.DFBankCardJniResult;
import com.ellaro.jni.exposed.DFBankCardDetect;
import com.ellaro.utils.DFCardDetectUtil;

public class BankCardRecognizer extends CardRecognizer<DFBankCardModel> {
    private static final String TAG = "BankCardRecognizer";
    private DFBankCardDetect mBankCardDetect;

    /**
     * 是否需要双边验证
     */
    private boolean mIsNeedDoubleCheck = true;
    /**
     * 超时时间
     */
    private int mTimeOut = 30;

    public BankCardRecognizer(Context context) throws RecognizerInitFailException {
        super(context);
        mBankCardDetect = new DFBankCardDetect();
    }

    @Override
    public void recognizeCard(byte[] data, int width, int height, Rect scanRect, ICardRecognizeCallback<DFBankCardModel> callback) {
        // The frame is passed with the fixed 90-degree image direction, the current double-check
        // flag and the current timeout.
        DFBankCardJniResult result = mBankCardDetect.detect(data, width, height, scanRect, DFBankCardDetect.DF_DETECT_IMAGE_DIRECTION_90, mIsNeedDoubleCheck, mTimeOut);
        // Detection runs even when no callback is given; its result is then dropped.
        if (callback != null) {
            DFBankCardModel model = null;
            if (result != null) {
                model = new DFBankCardModel();
                model.setCardJniResult(result);
                // The bitmap is converted from the full NV21 frame, not cropped to scanRect.
                Bitmap scanBitmap = DFCardDetectUtil.NV21ToRGBABitmap(data, width, height, mContext);
                model.setScanRectBitmap(scanBitmap);
            }
            // A null detector result reaches the callback as a null model; the second argument is
            // always null here, because the bitmap is stored inside the model.
            callback.callback(model, null);
        }
    }

    /**
     *
     * @param needDoubleCheck
     * 是否需要双边验证，默认true
     */
    public void setIsNeedDoubleCheck(boolean needDoubleCheck) {
        this.mIsNeedDoubleCheck = needDoubleCheck;
    }

    /**
     *
     * @param mTimeOut
     * 卡片的超时时间设置，默认30
     */
    public void setTimeOut(int mTimeOut) {
        this.mTimeOut = mTimeOut;
    }

    @Override
    protected boolean initRecognizer(String licensePath) {
        // licensePath is not used; success means createInstance returned 0.
        return (mBankCardDetect.createInstance(getContext()) == 0);
    }

    @Override
    public void destroyRecognizer() {
        if (mBankCardDetect != null) {
            mBankCardDetect.destroyInstance();
            // Nulling the field makes a repeated destroy call do nothing.
            mBankCardDetect = null;
        }
    }

    private int[] getRecognizeBitmapSize(boolean mIsVertical) {
        int[] size = new int[2];
        // Returns width then height: 500x800 for vertical, 800x500 otherwise.
        if (mIsVertical) {
            size[0] = 500;
            size[1] = 800;
        } else {
            size[0] = 800;
            size[1] = 500;
        }

        return size;
    }
}
