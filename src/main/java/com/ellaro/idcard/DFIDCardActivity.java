/*
 * Finishes on the first frame whose engine code is 0 or -12 and vibrates in both cases. Null
 * frames, frames without an engine result and any other code leave scanning running.
 */
package com.ellaro.idcard;

import android.content.Context;

import com.ellaro.card.CardActivity;
import com.ellaro.card.CardScanner;
import com.ellaro.idcard.model.DFIDCardModel;
import com.ellaro.utils.DFIntentTransportData;

/**
 * 身份证扫描界面。识别成功时结果放入 DFIntentTransportData（键 KEY_DF_ID_CARD_RESULT），以 RESULT_CARD_INFO 返回；
 * 扫描超时（-12）以 RESULT_SCAN_TIME_OUT 返回；其余结果继续扫描。
 */
public class DFIDCardActivity extends CardActivity<DFIDCardModel> {
    /**
     * The success model, frame bitmap included, is stored under this key, and the code handling
     * RESULT_CARD_INFO fetches it by the same key.
     */
    public static final String KEY_DF_ID_CARD_RESULT = "key_df_id_card_result";

    @Override
    public void onCardDetected(DFIDCardModel card) {
        if (card != null && card.getCardJniResult() != null) {
            int errorCode = card.getCardJniResult().getErrorCode();
            if (errorCode == 0) {
                playVibrator();
                DFIntentTransportData.getInstance().putData(KEY_DF_ID_CARD_RESULT, card);
                setResult(RESULT_CARD_INFO);
                finish();
            }
            // At most one of the two branches runs, since one code cannot be both 0 and -12.
            if (errorCode == -12) {
                playVibrator();
                setResult(RESULT_SCAN_TIME_OUT);
                finish();
            }
        }
    }

    @Override
    protected CardScanner<DFIDCardModel> createCardScan(Context context) {
        return new DFIDCardScanner(DFIDCardActivity.this);
    }
}
