/*
 * Reacts to each vehicle license result the scanner hands to this card-scanning screen, and
 * supplies that scanner through createCardScan. An error code of 0 stores the model in the shared
 * transport holder and closes with the card-info result. A code of -12 closes with the
 * scan-timeout result.
 */
package com.ellaro.vehicle;

import android.content.Context;

import com.ellaro.card.CardActivity;
import com.ellaro.card.CardScanner;
import com.ellaro.utils.DFIntentTransportData;
import com.ellaro.vehicle.model.DFVehicleLicenseModel;

public class DFVehicleLicenseActivity extends CardActivity<DFVehicleLicenseModel> {
    public static final String KEY_DF_VEHICLE_LICENSE_RESULT = "key_df_vehicle_license_result";

    @Override
    public void onCardDetected(DFVehicleLicenseModel card) {
        if (card != null) {
            int cardRecognizedResult = card.getCardJniResult().getErrorCode();
            if (cardRecognizedResult == 0) {
                playVibrator();
                // The caller reads the model back from this singleton holder under
                // KEY_DF_VEHICLE_LICENSE_RESULT, not from an Intent extra.
                DFIntentTransportData.getInstance().putData(KEY_DF_VEHICLE_LICENSE_RESULT, card);
                setResult(RESULT_CARD_INFO);
                finish();
            }
            // Any other code, or a null card, leaves the activity open.
            if (cardRecognizedResult == -12) {
                playVibrator();
                setResult(RESULT_SCAN_TIME_OUT);
                finish();
            }
        }
    }

    @Override
    protected CardScanner<DFVehicleLicenseModel> createCardScan(Context context) {
        return new DFVehicleLicenseScanner(DFVehicleLicenseActivity.this);
    }
}
