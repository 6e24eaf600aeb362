/*
 * Wraps one android.hardware.Camera through its life: openCamera picks the back camera and
 * configures NV21 preview, the caller then attaches a SurfaceHolder and a buffered preview
 * callback, starts preview, and finally calls releaseCamera. mCamera and mPreviewing are the
 * shared state; the methods that use mCamera return early while it is null, and stopPreview and
 * autoFocus also need mPreviewing. Camera errors are logged through DFLog and swallowed, so
 * callers see them only as a null getCamera() or a false return.
 */
package com.ellaro.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 扫描用的后置摄像头：竖屏预览、NV21 帧、优先 1280×960 的 4:3 预览尺寸、对焦与闪光灯。
 * 打开失败（无摄像头、被占用、无权限）时 getCamera() 为 null。
 */
@SuppressWarnings("deprecation")
public class DFCameraProxy {
    private static final String TAG = "DFCameraProxy";
    private static final int DEFAULT_PREVIEW_WIDTH = 1280;
    private static final int DEFAULT_PREVIEW_HEIGHT = 960;
    private static final int DISPLAY_ORIENTATION = 90;

    private final Context mContext;
    private Camera mCamera;
    /**
     * These defaults stay in use if the camera reports no preview sizes, and are then passed to
     * setPreviewSize as they are.
     */
    private int mPreviewWidth = DEFAULT_PREVIEW_WIDTH;
    private int mPreviewHeight = DEFAULT_PREVIEW_HEIGHT;
    /**
     * Set only after startPreview returned normally; stopPreview and autoFocus do nothing unless
     * it is true.
     */
    private boolean mPreviewing;

    public DFCameraProxy(Context context) {
        mContext = context;
    }

    /**
     * 打开后置摄像头并设置预览参数；已打开时不重复打开
     */
    public void openCamera() {
        // A second call keeps the open camera and its settings, so releaseCamera must come first
        // to open and configure it again.
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open reports failure by throwing a RuntimeException, which is logged here and
            // leaves the proxy closed.
            mCamera = Camera.open(findBackCameraId());
        } catch (RuntimeException e) {
            DFLog.e(TAG, "openCamera failed", e.getMessage());
            mCamera = null;
            return;
        }
        if (mCamera == null) {
            return;
        }
        // A failure here is logged but the camera stays open; changes to the Parameters object
        // take effect only through setParameters, so none are applied if that call did not
        // succeed.
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                mPreviewWidth = size.width;
                mPreviewHeight = size.height;
            }
            // Example: a device listing only 1920×1080 and 640×480 gets 640×480, the one 4:3 size
            // of width 640 or more.
            parameters.setPreviewSize(mPreviewWidth, mPreviewHeight);
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous-picture focus keeps refocusing on its own; with only auto mode,
            // autoFocus() has to be called to refocus, and with neither the device default is
            // kept.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            mCamera.setParameters(parameters);
            // The 90° rotation affects only the on-screen preview; the byte arrays delivered to
            // the preview callback keep the sensor orientation.
            mCamera.setDisplayOrientation(DISPLAY_ORIENTATION);
        } catch (RuntimeException e) {
            DFLog.e(TAG, "setParameters failed", e.getMessage());
        }
    }

    /**
     * Returns the index of the first back-facing camera, or 0 when none faces back; with no
     * cameras at all, Camera.open(0) then throws and openCamera catches it.
     */
    private static int findBackCameraId() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 有 1280×960 用它；否则取 4:3 中不小于 640×480 的最小者；都没有则取面积最大的
     */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best43 = null;
        Camera.Size largest = null;
        for (Camera.Size s : sizes) {
            // An exact 1280×960 returns at once, even if a 4:3 candidate was found earlier in the
            // list.
            if (s.width == DEFAULT_PREVIEW_WIDTH && s.height == DEFAULT_PREVIEW_HEIGHT) {
                return s;
            }
            // 4:3 is tested exactly: 800×600 gives 2400 == 2400. Width 640 or more therefore also
            // means height 480 or more, and among equal widths the first one listed wins.
            if (s.width * 3 == s.height * 4 && s.width >= 640
                    && (best43 == null || s.width < best43.width)) {
                best43 = s;
            }
            // Used only as a last resort; e.g. [1920×1080, 320×240] has no 4:3 size of width 640
            // or more, so 1920×1080 is returned.
            if (largest == null || s.width * s.height > largest.width * largest.height) {
                largest = s;
            }
        }
        return best43 != null ? best43 : largest;
    }

    /**
     * Null until openCamera succeeds, and null again after releaseCamera.
     */
    public Camera getCamera() {
        return mCamera;
    }

    /**
     * 摄像头已打开且应用有相机权限
     */
    public boolean hasCameraPermission(Camera camera) {
        // Only the camera passed in is null-checked, not mCamera.
        if (camera == null) {
            return false;
        }
        return mContext.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * With the buffered variant, frames arrive only while buffers queued through addCallbackBuffer
     * are available. Each buffer is used once and must be queued again after its frame is handled.
     * For NV21 a buffer needs width*height*3/2 bytes, e.g. 1,843,200 bytes for 1280×960.
     */
    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
        if (mCamera != null) {
            mCamera.setPreviewCallbackWithBuffer(callback);
        }
    }

    public void addCallbackBuffer(byte[] buffer) {
        if (mCamera != null) {
            mCamera.addCallbackBuffer(buffer);
        }
    }

    /**
     * Must come before startPreview so the preview has a surface to draw on; an IOException leaves
     * the display unset and is only logged.
     */
    public void setPreviewDisplay(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            DFLog.e(TAG, "setPreviewDisplay failed", e.getMessage());
        }
    }

    public void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.startPreview();
            mPreviewing = true;
        } catch (RuntimeException e) {
            DFLog.e(TAG, "startPreview failed", e.getMessage());
        }
    }

    public void stopPreview() {
        if (mCamera == null || !mPreviewing) {
            return;
        }
        try {
            // mPreviewing is cleared even when stopPreview threw, so later stop or focus calls
            // return early.
            mCamera.stopPreview();
        } catch (RuntimeException e) {
            DFLog.e(TAG, "stopPreview failed", e.getMessage());
        }
        mPreviewing = false;
    }

    /**
     * 停止预览并释放摄像头
     */
    public void releaseCamera() {
        if (mCamera == null) {
            return;
        }
        // The preview is stopped and the callback detached before release, so no frame reaches the
        // callback after the camera is gone. mCamera is then nulled so openCamera can open a
        // camera again.
        stopPreview();
        mCamera.setPreviewCallbackWithBuffer(null);
        mCamera.release();
        mCamera = null;
    }

    public void autoFocus() {
        if (mCamera == null || !mPreviewing) {
            return;
        }
        try {
            // Cancelling first clears any focus pass still running, so each call starts a fresh
            // one; the null callback means completion is not reported.
            mCamera.cancelAutoFocus();
            mCamera.autoFocus(null);
        } catch (RuntimeException e) {
            DFLog.e(TAG, "autoFocus failed", e.getMessage());
        }
    }

    /**
     * 打开或关闭闪光灯（常亮），成功返回 true；不支持时返回 false
     */
    public boolean switchFlashLight(boolean open) {
        if (mCamera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            // The requested mode, torch or off, must itself be in the supported list; a device
            // without a flash returns a null list, and this method then returns false.
            String mode = open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (flashModes == null || !flashModes.contains(mode)) {
                return false;
            }
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            DFLog.e(TAG, "switchFlashLight failed", e.getMessage());
            return false;
        }
    }

    /**
     * Size of the preview chosen in openCamera, in sensor orientation.
     */
    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }
}
