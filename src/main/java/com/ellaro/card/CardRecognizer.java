/*
 * Base for card recognizers. It holds the Context, defines the result callback, and turns a failed
 * initRecognizer into a RecognizerInitFailException in init, while subclasses supply setup,
 * per-frame recognition and teardown.
 */
package com.ellaro.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

public abstract class CardRecognizer<T> {
    private static final String TAG = "CardRecognizer";
    protected Context mContext;
    /**
     * Passed to initRecognizer by init as the license name.
     */
    protected static final String LICENSE_NAME = "SenseID_OCR.lic";

    public interface ICardRecognizeCallback<T> {
        /**
         * Receives the recognized result, which may be null, and an optional bitmap.
         */
        void callback(T result, Bitmap scanBitmap);
    }

    public CardRecognizer(Context context) throws RecognizerInitFailException {
        mContext = context;
    }

    /**
     * 初始化识别器
     */
    public void init() throws RecognizerInitFailException {
        // If initRecognizer returns false, init throws.
        if (!initRecognizer(LICENSE_NAME)) {
            throw new RecognizerInitFailException();
        }
    }

    public Context getContext() {
        return mContext;
    }

    protected abstract boolean initRecognizer(String licensePath);

    public abstract void destroyRecognizer();

    public abstract void recognizeCard(byte[] data, int previewWidth, int previewHeight, Rect scanRect, ICardRecognizeCallback<T> callback);
}
