/*
 * Supplies CardScanner with a plate recognizer built from the given context.
 */
package com.ellaro.plate;

import android.content.Context;

import com.ellaro.card.CardRecognizer;
import com.ellaro.card.CardScanner;
import com.ellaro.card.RecognizerInitFailException;
import com.ellaro.plate.model.DFVehiclePlateModel;

public class DFVehiclePlateScanner extends CardScanner<DFVehiclePlateModel> {

    protected DFVehiclePlateScanner(Context context) {
        super(context);
    }

    @Override
    protected CardRecognizer<DFVehiclePlateModel> createCardRecognizer(Context context) {
        CardRecognizer<DFVehiclePlateModel> vehiclePlateRecognizer = null;
        // If the constructor throws RecognizerInitFailException, the stack trace is printed and
        // null is returned to CardScanner in place of the exception.
        try {
            vehiclePlateRecognizer = new DFVehiclePlateRecognizer(context);
        } catch (RecognizerInitFailException e) {
            e.printStackTrace();
        }
        return vehiclePlateRecognizer;
    }
}
