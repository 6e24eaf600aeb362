/*
 * Binds the generic scanner to driver-licence recognition. If the recognizer constructor throws,
 * the exception is printed and null is returned.
 */
package com.ellaro.driver;

import android.content.Context;

import com.ellaro.card.CardRecognizer;
import com.ellaro.card.CardScanner;
import com.ellaro.card.RecognizerInitFailException;
import com.ellaro.driver.model.DFDriverLicenseModel;

public class DFDriverLicenseScanner extends CardScanner<DFDriverLicenseModel> {
    protected DFDriverLicenseScanner(Context ctx) {
        super(ctx);
    }

    @Override
    protected CardRecognizer<DFDriverLicenseModel> createCardRecognizer(Context context) {
        DFDriverLicenseRecognizer recognizer = null;
        try {
            // This runs from the base constructor, so only the context argument is available here.
            recognizer = new DFDriverLicenseRecognizer(context);
        } catch (RecognizerInitFailException e) {
            e.printStackTrace();
        }
        return recognizer;
    }
}
