/*
 * Supplies the ID-card recognizer that the generic CardScanner drives, built from the context it
 * receives.
 */
package com.ellaro.idcard;

import android.content.Context;

import com.ellaro.card.CardRecognizer;
import com.ellaro.card.CardScanner;
import com.ellaro.card.RecognizerInitFailException;
import com.ellaro.idcard.model.DFIDCardModel;

public class DFIDCardScanner extends CardScanner<DFIDCardModel> {

    protected DFIDCardScanner(Context context) {
        super(context);
    }

    @Override
    protected CardRecognizer<DFIDCardModel> createCardRecognizer(Context context) {
        DFIDCardRecognizer instance;
        try {
            // If the constructor throws RecognizerInitFailException, the stack trace is printed
            // and null is returned, so callers of this factory must handle a null recognizer.
            instance = new DFIDCardRecognizer(context);
        } catch (RecognizerInitFailException e) {
            instance = null;
            e.printStackTrace();
        }
        return instance;
    }

}
