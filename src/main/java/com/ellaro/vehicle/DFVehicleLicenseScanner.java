/*
 * Connects the generic card scanner to the vehicle license recognizer by building that recognizer
 * when the base class asks for one.
 */
package com.ellaro.vehicle;

import android.content.Context;

import com.ellaro.card.CardRecognizer;
import com.ellaro.card.CardScanner;
import com.ellaro.card.RecognizerInitFailException;
import com.ellaro.vehicle.model.DFVehicleLicenseModel;

public class DFVehicleLicenseScanner extends CardScanner<DFVehicleLicenseModel> {

    protected DFVehicleLicenseScanner(Context context) {
        super(context);

    }

    @Override
    protected CardRecognizer<DFVehicleLicenseModel> createCardRecognizer(Context context) {
        DFVehicleLicenseRecognizer vehicleLicenseRecognizer = null;
        try {
            vehicleLicenseRecognizer = new DFVehicleLicenseRecognizer(context);
        } catch (RecognizerInitFailException e) {
            e.printStackTrace();
        }
        return vehicleLicenseRecognizer;
    }
}
