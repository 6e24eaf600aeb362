/*
 * Abstract camera scanning activity that subclasses complete with a scanner, a scan frame and a
 * result handler. onCreate sets up the presenter, the flash and autofocus flags from the Intent,
 * the scanner and the views, and finishes with RESULT_RECOGNIZER_INIT_FAILED if any of that
 * throws. onResume resumes scanning on the preview surface, and onPause pauses it. Each
 * surfaceChanged rebuilds a scale matrix from surface size to preview size and calls
 * initOverlayView. That method computes the scan frame in surface pixels, maps it through the
 * matrix for the scanner, and shifts it by the surface position for the mask.
 */
package com.ellaro.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaro.presenter.DFCardPresenter;
import com.ellaro.utils.DFLightManager;
import com.ellaro.utils.DFLog;
import com.ellaro.view.DFMaskView;
import com.ellaro.view.DFPreviewLayout;

public abstract class CardActivity<T> extends Activity
        implements SurfaceHolder.Callback, DFCardScanListener<T>, DFLightManager.LFLightSensorListener {
    private static final String TAG = "CardActivity";
    /**
     * 扫描提示文字
     */
    public static final String EXTRA_SCAN_TIPS = "com.ellaro.card.scanTips";

    /**
     * 扫描成功返回信息正常
     */
    public static final int RESULT_CARD_INFO = 1;
    /**
     * 摄像头不可用
     */
    public static final int RESULT_CAMERA_NOT_AVAILABLE = 2;
    /**
     * 识别器初始化失败
     */
    public static final int RESULT_RECOGNIZER_INIT_FAILED = 3;
    /**
     * 扫描超时
     */
    public static final int RESULT_SCAN_TIME_OUT = 4;
    /**
     * 标记是否打开闪光灯
     */
    public static final String EXTRA_IS_OPEN_FLASH = "com.ellaro.is.open.flash";
    /**
     * 标记是否打开AutoFocus
     */
    public static final String EXTRA_IS_OPEN_FOCUS = "com.ellaro.is.open.focus";

    /**
     * CardPresenter 用于处理了与UI无关的逻辑,与其对应的是View
     */
    private DFCardPresenter mCardPresenter;
    /**
     * 用于展示SurfaceView
     */
    private DFPreviewLayout mPlytPreview;
    /**
     * mScanner:卡片扫描器
     */
    private CardScanner<T> mCardScanner;

    /**
     * 用于绘制扫描框
     */
    private DFMaskView mMaskView;
    /**
     * 扫描框位置
     */
    private Rect mCardScanRect;

    /**
     * 用于展示扫描Bitmap
     */
    private ImageView mIvDebug;

    /**
     * 闪光灯开关
     */
    private CheckBox mCbFlashLight;
    /**
     * 光照强度传感器，检测闪光灯
     */
    private DFLightManager mLightManager;
    /**
     * 闪光灯开关开关
     */
    private boolean mIsOpenFlash;
    /**
     * 光线变暗时是否可以自动打开闪光灯
     */
    private boolean mIsCanStartFlashWhenLightChange = true;

    /**
     * 打开AutoFocus
     */
    private boolean mIsOpenFocus;

    /**
     * 子类界面的占位ViewStub
     */
    private ViewStub mVsScreen;

    /**
     * 预览区域方向转换矩阵
     */
    private Matrix mPreviewMatrix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity上面的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features such as the no-title request above must be set before this call, or
        // Android throws.
        setContentView(R.layout.layout_card_activity_main);
        DFLog.i(TAG, "onCreate");

        // The presenter is needed first, and the scanner must exist before initView, which reads
        // its preview size. Failures in either are logged and the activity finishes with an init failure.
        initPresenter();
        // Flags are read before initView, which uses them to decide whether to wire autofocus and
        // the flash toggle; with no Intent, both stay false.
        initIntentData();
        try {
            createCardScan();
            initView();
        } catch (Exception e) {
            handleGeneralExceptionError(e);
            setResultAndFinish(RESULT_RECOGNIZER_INIT_FAILED, null);
            return;
        }
        // Not reached when setup failed, because of the early return above.
        initLightManager();
    }

    /**
     * Subclasses that override this must call super, or mCardPresenter stays null and playVibrator
     * and the base getCardScanRect do nothing.
     */
    protected void initPresenter() {
        mCardPresenter = new DFCardPresenter();
    }

    /**
     * 处理主要为：处理Activity需要用到的Intent信息
     */
    protected void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mIsOpenFlash = intent.getBooleanExtra(EXTRA_IS_OPEN_FLASH, true);//默认打开闪光灯
            mIsOpenFocus = intent.getBooleanExtra(EXTRA_IS_OPEN_FOCUS, false);//默认关闭AutoFocus
        }
    }

    protected void createCardScan() {
        // Subclass factory; a null scanner throws on the next line, and onCreate turns that into
        // RESULT_RECOGNIZER_INIT_FAILED.
        mCardScanner = createCardScan(this);
        mCardScanner.setCardScanListener(this);
        mCardScanner.prepareScanner();

        // Stays empty until the first initOverlayView computes the frame.
        mCardScanRect = new Rect();

    }

    protected void initView() {
        // Must come first, because it reads the preview size from the scanner created in
        // createCardScan.
        initPreviewView();

        initBackButton();
        initTitle();
        mMaskView = findViewById(R.id.id_df_mv_scan);
        mIvDebug = findViewById(R.id.id_iv_debug);
        mVsScreen = findViewById(R.id.id_vs_screen);
        // With autofocus enabled, a tap anywhere on the root layout requests focus.
        if (mIsOpenFocus) {//配置是否需要Auto Focus
            findViewById(R.id.id_rl_rooter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    autoFocus();
                }
            });
        }
        //配置是否要显示闪光灯开关
        mCbFlashLight = findViewById(R.id.id_cb_flash_light);
        // When flash is disabled, the toggle is hidden and never wired, so neither the user nor
        // onLightChange can turn the flash on.
        if (mIsOpenFlash) {
            mCbFlashLight.setVisibility(View.VISIBLE);
            mCbFlashLight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    switchFlashLight(checked);
                }
            });
        } else {
            mCbFlashLight.setVisibility(View.GONE);
        }

        // Runs last, so subclasses inflate their own layout after all base views have been looked
        // up.
        initViewStub(mVsScreen);
    }

    private void initPreviewView() {
        DFLog.i(TAG, "initPreviewView","start");
        mPlytPreview = findViewById(R.id.id_plyt_preview);
        mPlytPreview.setPreviewSize(mCardScanner.getPreviewWidth(), mCardScanner.getPreviewHeight());
        // Registers this activity for surface events; surfaceChanged is what first draws the
        // overlay.
        mPlytPreview.getSurfaceHolder().addCallback(this);
    }

    /**
     * Hook for subclasses to inflate extra UI into the placeholder; the base does nothing.
     */
    protected void initViewStub(ViewStub viewStub) {

    }

    private void initBackButton() {
        ImageView backButton = findViewById(R.id.id_iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack(v);
            }
        });
    }

    /**
     * 初始化光强传感器监听器
     */
    private void initLightManager() {
        // The sensor is only used to switch the flash on automatically, so it is not registered
        // when the flash toggle is disabled.
        if (mIsOpenFlash) {
            mLightManager = new DFLightManager(this);
            mLightManager.registerLightSensorListener(this);
        }
    }

    protected void onClickBack(View v) {
        finish();
    }


    protected void initTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.id_tv_title);
        // Clears the title; subclasses can override to show their own.
        tvTitle.setText("");
    }

    /**
     * 显示扫描区域
     */
    protected void initOverlayView() {
        // The frame is computed in surface pixels, mapped into preview pixels for the scanner,
        // then shifted into parent coordinates for the mask view.
        final SurfaceView surfaceView = mPlytPreview.getSurfaceView();
        // Returns without changes if the layout has no surface view yet.
        if (surfaceView == null) {
            return;
        }
        mCardScanRect = getCardScanRect(surfaceView.getWidth(), surfaceView.getHeight());
        if (mCardScanner != null) {
            Rect backRect = new Rect();
            RectF rectFBack = new RectF(mCardScanRect);
            // Before the first surfaceChanged there is no matrix, and the scanner gets the frame
            // unscaled; with a scale of 1.5, an edge at 100 becomes 150.
            if(mPreviewMatrix != null){
                mPreviewMatrix.mapRect(rectFBack);
            }
            // The casts truncate, so 150.9 becomes 150.
            backRect.left = (int) rectFBack.left;
            backRect.right = (int) rectFBack.right;
            backRect.top = (int) rectFBack.top;
            backRect.bottom = (int) rectFBack.bottom;
            mCardScanner.setCardScanRect(backRect);
        }
        //调整为预览区域
        mCardScanRect.top += surfaceView.getTop();
        // The scanner already has its own copy, so only the mask sees these shifted values.
        mCardScanRect.bottom += surfaceView.getTop();
        mCardScanRect.left += surfaceView.getLeft();
        mCardScanRect.right += surfaceView.getLeft();
        // The mask gets the surface bounds and the frame in the same parent coordinates; for
        // example, a surface at top 200 turns a frame top of 100 into 300.
        mMaskView.setPreviewAndScanRect(
                new Rect(surfaceView.getLeft(), surfaceView.getTop(),
                        surfaceView.getRight(), surfaceView.getBottom()), mCardScanRect);
        // The tip text is null when the extra is absent.
        final String scanText = getIntent().getStringExtra(EXTRA_SCAN_TIPS);
        mMaskView.setScanText(scanText);

    }

    /**
     * 获取屏幕大小
     *
     * @return
     */
    protected int[] getScreenSize() {
        // Returns width at index 0 and height at index 1, in pixels.
        int result[] = new int[2];
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float screenWidth = dm.widthPixels;
        float screenHeight = dm.heightPixels;
        result[0] = (int) screenWidth;
        result[1] = (int) screenHeight;
        return result;
    }

    protected void showDebugImageView(final Bitmap scanBitmap) {
        // Posting to the UI thread lets callers on other threads update the image view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIvDebug.setImageBitmap(scanBitmap);
            }
        });
    }

    @Override
    public void initFail() {
    }

    /**
     * Returns an empty Rect when there is no presenter; the screen width is passed as the third
     * argument.
     */
    protected Rect getCardScanRect(int previewWidth, int previewHeight) {
        Rect rect = new Rect();
        if (mCardPresenter != null) {
            int[] screenSize = getScreenSize();
            rect = mCardPresenter.getCardScanRect(previewWidth, previewHeight, screenSize[0]);
        }
        return rect;
    }

    private void pauseCardScan() {
        if (mCardScanner != null) {
            mCardScanner.pauseScanning();
        }
    }

    private void releaseCardScan() {
        if (mCardScanner != null) {
            // Nulling the scanner makes later pause, focus and flash calls skip it.
            mCardScanner.endScanning();
            mCardScanner = null;
        }
    }


    /**
     * Re-runs initPreviewView after resuming, so the preview size is applied again and the surface
     * callback is added again.
     */
    private boolean restartCardScan() {
        DFLog.i(TAG, "restartCardScan","start");
        if (mPlytPreview != null && mCardScanner != null) {
            // False when there is no scanner or preview.
            boolean openSuccess = mCardScanner.resumeScanning(mPlytPreview.getSurfaceHolder());
            //方向可能变化了，需要做一下转换
            initPreviewView();
            return openSuccess;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        boolean result = restartCardScan();
        // Also reached when there is no scanner or preview.
        if (!result) { //如果摄像头不可用，走这里
            DFLog.e(TAG, "无法打开摄像头");
            // Finishes with no Intent, so the caller gets only the result code.
            setResultAndFinish(RESULT_CAMERA_NOT_AVAILABLE, null);
            return;
        }
    }

    @Override
    protected void onPause() {
        DFLog.e(TAG, "onPause");
        super.onPause();

        // Pausing rather than ending keeps the scanner, so onResume can resume it.
        pauseCardScan();
    }

    @Override
    protected void onDestroy() {
        DFLog.e(TAG, "onDestroy");
        mMaskView = null;

        releaseCardScan();
        mPlytPreview = null;
        super.onDestroy();

        // Also runs after a failed setup, when there is no manager and it does nothing.
        destroyLightManager();

    }

    /**
     * 销毁光强传感器监听器
     */
    private void destroyLightManager() {
        if (mLightManager != null) {
            mLightManager.destroy();
        }
    }

    private void handleGeneralExceptionError(Exception e) {
        Log.e("com.ellaro.card", "发生未知异常，请与我们联系 https://www.vendor.example", e);
    }

    protected void playVibrator() {
        // Reads the field once into a local, so the null check and the call use the same
        // reference.
        DFCardPresenter presenter = mCardPresenter;
        if (presenter != null) {
            presenter.playVibrator(this);
        }
    }

    /**
     * 触发autoFocus
     */
    protected void autoFocus() {
        CardScanner<T> scanner = mCardScanner;
        if (scanner != null) {
            scanner.autoFocus();
        }
    }

    /**
     * 控制闪光灯
     *
     * @param isTurnOn 是否打开闪光灯
     */
    protected void switchFlashLight(boolean isTurnOn) {
        // Turning the flash on, by hand or through onLightChange ticking the toggle, stops any
        // further automatic switching on, so the sensor can enable it at most once; turning it off
        // does not re-arm this.
        if (isTurnOn) {
            mIsCanStartFlashWhenLightChange = false;
        }
        CardScanner<T> scanner = mCardScanner;
        if (scanner != null) {
            scanner.switchFlashLight(isTurnOn);
        }
    }

    protected CardScanner getCardScanner() {
        return mCardScanner;
    }

    /**
     * 设置结果 并返回
     *
     * @param result
     */
    void setResultAndFinish(int result, Intent intent) {
        // A null Intent means the caller gets only the result code.
        setResult(result, intent);
        finish();
    }

    /*
     * SurfaceHolder.CallBacks
     * */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DFLog.i(TAG,"landscapeTest","surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DFLog.i(TAG,"landscapeTest","surfaceChanged");
        // Created once and rescaled on every surface change.
        if(mPreviewMatrix == null){
            mPreviewMatrix = new Matrix();
        }
        //预览的宽高和SurfaceView的宽高方向刚好反过来！
        float rateX = (mCardScanner.getPreviewWidth() + 0f)/height;
        float rateY = (mCardScanner.getPreviewHeight() + 0f)/width;
        // For a 1920x1080 preview on a 720x1280 surface, rateX = 1920/1280 = 1.5 and rateY =
        // 1080/720 = 1.5.
        mPreviewMatrix.setScale(rateX,rateY);
        // The overlay is rebuilt after each rescale, so the scanner's frame follows the new
        // surface size.
        initOverlayView();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DFLog.i(TAG,"landscapeTest","surfaceDestroyed");
    }

    /**
     * 光强传感器方法
     *
     * @param lux 光强
     */
    @Override
    public void onLightChange(float lux) {
        // At or below 2.0 lux, the flash toggle is ticked; for example, 1.5 lux ticks it and 3 lux
        // does nothing.
        if (lux <= 2.0f) {
            //光线过暗时自动打开闪光灯
            if (mIsCanStartFlashWhenLightChange) {
                if (mCbFlashLight != null) {
                    mCbFlashLight.setChecked(true);
                }
            }
        }

    }

    /**
     * Subclass factory for the scanner, called from createCardScan during onCreate.
     */
    protected abstract CardScanner<T> createCardScan(Context context);

    /**
     * onCardDetected 为扫描结果回调
     * @param result
     */
    @Override
    public abstract void onCardDetected(T result);

}
