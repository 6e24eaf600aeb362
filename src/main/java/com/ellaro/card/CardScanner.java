/*
 * Drives a camera preview for card scanning. Each preview frame that arrives at least one second
 * after preview start goes to a background handler thread, and frames that arrive earlier are
 * handed straight back to the camera. On that thread the frame is clipped to the scan rectangle,
 * rotated 90 degrees and passed to the recognizer that a subclass creates, and any card found is
 * forwarded to the listener. A frame's buffer goes back to the camera only after its recognition
 * finishes, so with a single buffer a new frame comes only after the previous one is done.
 * resumeScanning opens the camera if needed and starts preview, pauseScanning releases the camera,
 * and endScanning also destroys the recognizer and stops the detection thread.
 */
package com.ellaro.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;

import com.ellaro.jni.exposed.DFImageDetect;
import com.ellaro.utils.DFCameraProxy;
import com.ellaro.utils.DFCardDetectUtil;
import com.ellaro.utils.DFImageUtils;

/**
 * Camera preview controller for card scanning: receives preview frames,
 * clips and rotates the scan area and passes it to a {@link CardRecognizer}.
 */

public abstract class CardScanner<T> implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private static final String TAG = CardScanner.class.getSimpleName();
    /**
     * Number of preview buffers that createPreviewBuffer allocates. With buffered preview
     * callbacks the camera fills only buffers it has been given, so one buffer means one frame is
     * handled at a time.
     */
    protected final int mRecognizerNumber = 1;
    private DFCameraProxy mCameraProxy;
    private HandlerThread mHandlerThread;
    /**
     * Frame recognition and the recognizer's destruction both run on this handler's thread, so
     * they never overlap.
     */
    private Handler mDetectHandler;

    private DFImageDetect mImageDetect;
    protected Context mContext;
    protected CardRecognizer<T> mCardRecognizer;
    protected DFCardScanListener<T> mCardScanListener;
    private Rect mCardScanRect;
    private long mCameraStartPreviewTime;
    private boolean mInitFailed;

    protected CardScanner(Context context) {
        mContext = context;
        mImageDetect = new DFImageDetect();
        // init runs inside this constructor, so createCardRecognizer is called before any subclass
        // field initializers have run.
        init();
    }


    public void init() {
        // 开启线程,准备检测
        mHandlerThread = new HandlerThread("df_ocr_bankcard");
        mHandlerThread.start();
        mDetectHandler = new Handler(mHandlerThread.getLooper());

        try {
            // 初始化相机
            initCameraUtils();
            // 创建检测控制器
            mCardRecognizer = createCardRecognizer(mContext);
            mCardRecognizer.init();
        } catch (RecognizerInitFailException e) {
            e.printStackTrace();
            // When init runs from the constructor the listener is still null, so this flag is what
            // lets setCardScanListener report the failure once a listener is set.
            mInitFailed = true;
            if (null != mCardScanListener) {
                mCardScanListener.initFail();
            }
        }
    }

    protected abstract CardRecognizer<T> createCardRecognizer(Context context);

    private void initCameraUtils() {
        // 创建相机控制
        mCameraProxy = new DFCameraProxy(mContext);
    }


    //controller camera function
    void prepareScanner() {
        // 打开相机
        mCameraProxy.openCamera();
    }

    /**
     * touch auto focus function
     */
    protected void autoFocus() {
        if (null != mCameraProxy) {
            mCameraProxy.autoFocus();
        }
    }


    protected boolean switchFlashLight(boolean open) {
        boolean ret = false;
        if (null != mCameraProxy) {
            // Returns false when no proxy exists, and otherwise whatever the proxy reports.
            ret = mCameraProxy.switchFlashLight(open);
        }
        return ret;
    }

    /**
     * resume scan function and start the preview
     * @param surfaceHolder set the surface
     * @return whether the camera permission is granted
     */
    boolean resumeScanning(SurfaceHolder surfaceHolder) {
        // Opens the camera lazily, so a resume after pauseScanning reopens it.
        if (null == mCameraProxy.getCamera()) {
            prepareScanner();
        }
        // Without permission nothing is set up and false is returned. With permission but a null
        // holder, buffers are queued but no preview starts.
        boolean cameraPermission = mCameraProxy.hasCameraPermission(mCameraProxy.getCamera());
        if (cameraPermission) {
            createPreviewBuffer();
            if (null != surfaceHolder) {
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                mCameraProxy.setPreviewCallbackWithBuffer(this);
                startPreview(surfaceHolder);
            }
        }
        return cameraPermission;
    }


    /**
     * pause the scan function
     */
    public void pauseScanning() {
        mCameraProxy.releaseCamera();
    }

    /**
     * stop the scan function and release the recognizer
     */
    public void endScanning() {
        pauseScanning();
        // Drops frames still waiting for recognition. The cleanup task posted next runs only after
        // any frame already in progress, so the recognizer is not destroyed in the middle of a
        // recognition.
        mDetectHandler.removeCallbacksAndMessages(null);
        mDetectHandler.post(new Runnable() {
            @Override
            public void run() {
                CardRecognizer<T> recognizer = getCardRecognizer();
                if (null != recognizer) {
                    recognizer.destroyRecognizer();
                }
                // Once the looper has quit, later posts to mDetectHandler are not run.
                mHandlerThread.quit();
            }
        });
    }

    /**
     * allocate the preview callback buffers
     */
    private void createPreviewBuffer() {
        Camera camera = mCameraProxy.getCamera();
        if (null != camera) {
            int previewFormat = camera.getParameters().getPreviewFormat();
            int bytesPerPixel = ImageFormat.getBitsPerPixel(previewFormat) / 8;
            // For a 12-bit format such as NV21, getBitsPerPixel gives 12 and integer division
            // gives 1. A 1280x960 preview then needs 1280*960*1*3/2 = 1,843,200 bytes: one full Y
            // plane plus half as much again for chroma.
            int frameBufferSize = mCameraProxy.getPreviewWidth() * mCameraProxy.getPreviewHeight() * bytesPerPixel * 3 / 2;
            byte[][] buffer = new byte[mRecognizerNumber][frameBufferSize];
            for (byte[] aBuffer : buffer) {
                mCameraProxy.addCallbackBuffer(aBuffer);
            }
        }
    }

    private void startPreview(SurfaceHolder surfaceHolder) {
        if (null != surfaceHolder) {
            mCameraProxy.setPreviewDisplay(surfaceHolder);
            mCameraProxy.startPreview();
            // 记录开始预览的时间,用于在预览刚开始的一段时间里不作扫描
            mCameraStartPreviewTime = System.currentTimeMillis();
        }
    }

    protected CardRecognizer<T> getCardRecognizer() {
        return mCardRecognizer;
    }


    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        if (null == data) {
            return;
        }
        // Frames that arrive inside the startup window, or when there is no handler, are returned
        // to the camera at once so the single buffer keeps circulating.
        if (isCanRecognize() && null != mDetectHandler) {
            mDetectHandler.post(new Runnable() {
                @Override
                public void run() {
                    long startTime = System.currentTimeMillis();

                    onRecognize(mCardScanRect, data);

                    long endTime = System.currentTimeMillis();
                    DFCardDetectUtil.logI(TAG, "df_time", "检测一帧时间:", endTime - startTime);

                    if (null != camera) {
                        // The buffer goes back to the camera only after recognition, on the main
                        // thread where pauseScanning releases the camera, and only while that camera
                        // is still open (a resumed camera gets its own buffers). The camera reuses
                        // the array after that, so data must not be read once it has been returned.
                        new Handler(mContext.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (camera == mCameraProxy.getCamera()) {
                                    camera.addCallbackBuffer(data);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            if (null != camera) {
                camera.addCallbackBuffer(data);
            }
        }
    }

    private boolean isCanRecognize() {
        // 预览开始后的一秒内不作扫描
        long curTime = System.currentTimeMillis();
        // mCameraStartPreviewTime starts at 0, so before any preview has begun the difference is
        // large and the check passes.
        long dValue = curTime - mCameraStartPreviewTime;
        if (dValue >= 1000) {
            DFCardDetectUtil.logI(TAG, "isCanRecognize", "开始取图");
            return true;
        }
        DFCardDetectUtil.logI(TAG, "isCanRecognize", "放弃取图");

        return false;
    }

    /**
     * Recognition core function
     * @param rect scan area rectangle
     * @param data the data of each frame
     */
    protected void onRecognize(Rect rect, byte[] data) {
        CardRecognizer<T> cardRecognizer = getCardRecognizer();
        if (null != cardRecognizer) {
            // 默认使用整个预览区域
            Rect jniScanRect = new Rect();
            jniScanRect.right = getPreviewWidth();
            jniScanRect.bottom = getPreviewHeight();

            if (null != rect) {
                // The scan rect is transposed, with x and y swapped, and is not scaled, so it must
                // already be in preview pixels. For example, left 100, top 200, right 700, bottom
                // 600 becomes left 200, top 100, right 600, bottom 700, which gives a 400 by 600
                // clip.
                jniScanRect.left = rect.top;
                jniScanRect.top = rect.left;
                jniScanRect.right = rect.bottom;
                jniScanRect.bottom = rect.right;
            }

            // 裁剪区域的宽高
            int clipWidth = jniScanRect.width();
            int clipHeight = jniScanRect.height();

            // 进行裁剪
            byte[] clipByte = mImageDetect.clipNv21Byte(data, jniScanRect, getPreviewWidth(), getPreviewHeight());
            // 对裁剪之后的byte数据进行旋转
            byte[] rotateByte = getPreviewScanByte(90, clipByte, clipWidth, clipHeight);

            DFCardDetectUtil.logI(TAG, "onRecognize", "getPreviewWidth()", getPreviewWidth());
            DFCardDetectUtil.logI(TAG, "onRecognize", "getPreviewHeight()", getPreviewHeight());
            DFCardDetectUtil.logI(TAG, "onRecognize", "clipWidth", clipWidth);
            DFCardDetectUtil.logI(TAG, "onRecognize", "clipHeight", clipHeight);

            // Rotating 90 degrees swaps the dimensions, so the 400 by 600 clip reaches the
            // recognizer as a frame 600 wide and 400 high. The scan rect passed along stays in
            // unrotated preview coordinates.
            cardRecognizer.recognizeCard(rotateByte, clipHeight, clipWidth, jniScanRect, new CardRecognizer.ICardRecognizeCallback<T>() {
                @Override
                public void callback(T card, Bitmap bitmap) {
                    // The recognizer's bitmap is ignored and only the card goes to the listener.
                    // The card may be null, which is what DFDriverLicenseRecognizer passes for a
                    // frame with no result.
                    if (null != mCardScanListener) {
                        mCardScanListener.onCardDetected(card);
                    }
                }
            });
        }
    }


    /**
     * ImageProc NV21参数顺时针旋转
     * @param angle rotation angle in degrees (90, 180 or 270)
     */
    private byte[] getPreviewScanByte(int angle, byte[] data, int imageWidth, int imageHeight) {
        // Any angle other than 90, 180 or 270 returns the input array unchanged.
        byte[] rotateByte = data;
        if (angle == 90) {
            rotateByte = DFImageUtils.rotateYUV420Degree90(data, imageWidth, imageHeight);
        } else if (angle == 180) {
            rotateByte = DFImageUtils.rotateYUV420Degree180(data, imageWidth, imageHeight);
        } else if (angle == 270) {
            rotateByte = DFImageUtils.rotateYUV420Degree270(data, imageWidth, imageHeight);
        }

        return rotateByte;
    }


    private Bitmap getScanBitmap(byte[] data, int imageWidth, int imageHeight) {
        return DFCardDetectUtil.NV21ToRGBABitmap(data, imageWidth, imageHeight, mContext);
    }


    //-------------interface function---------------------start-----------------
    public void setCardScanListener(DFCardScanListener<T> recognizeListener) {
        this.mCardScanListener = recognizeListener;
        // Replays an initialization failure from the constructor, which happened before this
        // listener could be registered.
        if (mInitFailed && null != recognizeListener) {
            recognizeListener.initFail();
        }
    }


    /**
     * get the width of preview window
     *
     * @return preview window width
     */
    public int getPreviewWidth() {
        if (null != mCameraProxy) {
            return mCameraProxy.getPreviewWidth();
        } else {
            // Fallback size, used only when no camera proxy exists.
            return 1280;
        }
    }


    /**
     * get the height of preview window
     *
     * @return preview window height
     */
    public int getPreviewHeight() {
        if (null != mCameraProxy) {
            return mCameraProxy.getPreviewHeight();
        } else {
            return 960;
        }
    }


    public void setCardScanRect(Rect bankCardScanRect) {
        // Copying keeps later changes to the caller's Rect from reaching the scanner. Each edge is
        // then rounded down to an even value, so 101 becomes 100 and -3 becomes -4, which keeps
        // clip edges on NV21's 2x2 chroma blocks.
        mCardScanRect = new Rect(bankCardScanRect);
        mCardScanRect.left = mCardScanRect.left & ~1;
        mCardScanRect.right = mCardScanRect.right & ~1;
        mCardScanRect.top = mCardScanRect.top & ~1;
        mCardScanRect.bottom = mCardScanRect.bottom & ~1;
    }
//-------------interface function---------------------end-----------------


    //------------  surface 三个回调方法 start --------------------------
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (null != mCameraProxy.getCamera()) {
            // Each surface creation or size change restarts preview, which also restarts the
            // one-second no-scan window. Nothing happens while the camera is closed.
            startPreview(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        if (null != mCameraProxy.getCamera()) {
            startPreview(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (null != mCameraProxy) {
            // Only stops preview. The camera stays open until pauseScanning or endScanning
            // releases it.
            mCameraProxy.stopPreview();
        }
    }
    //------------  surface  end --------------------------------------------

}
