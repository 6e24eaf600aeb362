/*
 * Bank card scan screen built on the generic card activity. It adds an orientation toggle,
 * computes the scan frame from its own presenter using the current orientation, and turns detector
 * results into an activity result. The base onCreate runs first and, through the initPresenter and
 * initViewStub overrides, creates the bank card presenter and the toggle before initIntent reads
 * the requested orientation. Flipping the toggle updates mIsVertical and redraws the overlay,
 * which calls back into getCardScanRect. A successful scan reaches the caller through the shared
 * DFIntentTransportData store under KEY_DF_BANKCARD_RESULT, not through the result Intent.
 */
package com.ellaro.bankcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ellaro.bankcard.model.DFBankCardModel;
import com.ellaro.card.CardActivity;
import com.ellaro.card.CardScanner;
import com.ellaro.card.R;
import com.ellaro.presenter.DFCardPresenter;
import com.ellaro.utils.DFCardDetectUtil;
import com.ellaro.utils.DFIntentTransportData;

/**
 * 银行卡扫描界面
 */
public class BankCardActivity extends CardActivity<DFBankCardModel> implements CompoundButton.OnCheckedChangeListener {
    public static final String TAG = "BankCardActivity";
    /**
     * 卡片结果信息,用于跳转传递卡片信息
     */
    public static final String KEY_DF_BANKCARD_RESULT = "key_df_bankcard_result";
    /**
     * 用于从输入Intent中获取方向
     */
    public static final String KEY_DF_BANKCARD_ORIENTATION = "key_df_bankcard_orientation";
    /**
     * 横向
     */
    public static final int DF_BANKCARD_ORIENTATION_HORIZONTAL = 2;
    /**
     * 竖向
     */
    public static final int DF_BANKCARD_ORIENTATION_VERTICAL = 1;
    /**
     * 横竖切换按钮
     */
    private CheckBox mSwitchOrientation;


    /**
     * 银行卡扫描Presenter
     */
    private DFCardPresenter mBankCardPresenter;
    /**
     * 银行卡方向
     */
    private boolean mIsVertical;

    @Override
    protected void initPresenter() {
        // Calling super keeps the base presenter, which playVibrator uses, alongside the bank card
        // one.
        super.initPresenter();
        mBankCardPresenter = new DFCardPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the toggle inflated in initViewStub already exists.
        initIntent();
    }

    @Override
    protected void initViewStub(ViewStub viewStub) {
        super.initViewStub(viewStub);
        viewStub.setLayoutResource(R.layout.dfcard_activity_bankcard);
        viewStub.inflate();

        mSwitchOrientation = (CheckBox) findViewById(R.id.id_cb_switch_orientation);
        mSwitchOrientation.setOnCheckedChangeListener(this);
        viewStub.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化打开方向
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Only the value 1 selects vertical; a missing extra or any other value, such as 2 or
            // 0, gives horizontal.
            mIsVertical = intent.getIntExtra(KEY_DF_BANKCARD_ORIENTATION, DF_BANKCARD_ORIENTATION_HORIZONTAL) == DF_BANKCARD_ORIENTATION_VERTICAL;
        }
        // Checked means vertical; if this changes the box's state, onCheckedChanged fires and the
        // overlay is redrawn.
        mSwitchOrientation.setChecked(mIsVertical);
    }

    @Override
    protected CardScanner<DFBankCardModel> createCardScan(Context context) {
        return new DFBankCardScanner(context);
    }

    @Override
    protected Rect getCardScanRect(int previewWidth, int previewHeight) {
        Rect rect = new Rect();
        // Falls back to an empty Rect if the presenter was never created.
        if (mBankCardPresenter != null) {
            int[] screenSize = getScreenSize();
            // screenSize[0] is the screen width in pixels.
            rect = mBankCardPresenter.getCardScanRect(mIsVertical, previewWidth, previewHeight, screenSize[0]);
        }
        return rect;
    }

    @Override
    public void onCardDetected(DFBankCardModel result) {
        if (result != null) {
            int errorCode = result.getCardJniResult().getErrorCode();
            // Code 0 is success: the model is stored in the shared store, and the caller reads it
            // back after receiving RESULT_CARD_INFO.
            if (errorCode == 0) {
                playVibrator();
                DFIntentTransportData.getInstance().putData(KEY_DF_BANKCARD_RESULT, result);
                setResult(RESULT_CARD_INFO);
                finish();
            }

            // A null result, or any code other than 0 and -12, leaves the activity open.
            if (errorCode == -12) {    //scan timeout
                playVibrator();
                setResult(RESULT_SCAN_TIME_OUT);
                finish();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DFCardDetectUtil.logI(TAG, "onCheckedChanged", "mIsVertical", mIsVertical, "isChecked", isChecked);
        // The new orientation is stored before initOverlayView so that its call to getCardScanRect
        // uses it.
        mIsVertical = isChecked;
        initOverlayView();
    }
}
