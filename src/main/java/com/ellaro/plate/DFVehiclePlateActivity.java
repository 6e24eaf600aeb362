/*
 * Finishes on the first frame whose engine code is 0 or -12 and vibrates in both cases. Null
 * frames, frames without an engine result and any other code leave scanning running.
 */
package com.ellaro.plate;

import android.content.Context;

import com.ellaro.card.CardActivity;
import com.ellaro.card.CardScanner;
import com.ellaro.plate.model.DFVehiclePlateModel;
import com.ellaro.utils.DFIntentTransportData;

/**
 * 车牌扫描界面。识别成功时结果放入 DFIntentTransportData（键 KEY_DF_VEHICLE_PLATE_RESULT），以 RESULT_CARD_INFO 返回；
 * 扫描超时（-12）以 RESULT_SCAN_TIME_OUT 返回；其余结果继续扫描。
 */
public class DFVehiclePlateActivity extends CardActivity<DFVehiclePlateModel> {
    /**
     * The success model, frame bitmap included, is stored under this key, and whoever handles
     * RESULT_CARD_INFO must fetch it from DFIntentTransportData by the same key.
     */
    public static final String KEY_DF_VEHICLE_PLATE_RESULT = "key_df_vehicle_plate_result";

    @Override
    public void onCardDetected(DFVehiclePlateModel card) {
        if (card != null && card.getCardJniResult() != null) {
            int errorCode = card.getCardJniResult().getErrorCode();
            if (errorCode == 0) {
                playVibrator();
                DFIntentTransportData.getInstance().putData(KEY_DF_VEHICLE_PLATE_RESULT, card);
                setResult(RESULT_CARD_INFO);
                finish();
            }
            // At most one of the two branches runs per frame, since a code cannot be both 0 and
            // -12.
            if (errorCode == -12) {
                playVibrator();
                setResult(RESULT_SCAN_TIME_OUT);
                finish();
            }
        }
    }

    @Override
    protected CardScanner<DFVehiclePlateModel> createCardScan(Context context) {
        return new DFVehiclePlateScanner(DFVehiclePlateActivity.this);
    }
}
