/*
 * Stand-in for the Java face of the OCR vendor's native support library (com.ellaro.jni.utils;
 * the real one lives in libdf_ocr, a licensed device engine that this project does not have).
 * It copies the model and licence files the detectors name from the app's assets, and holds the
 * licence check that the stand-in engines (DFBankCardJniDeal, DFVehiclePlateJniDeal) run in
 * createInstance. The app ships no licence file and none is made here, so initialisation fails
 * and the app's RecognizerInitFailException path runs. No recognition result is ever produced.
 */
package com.ellaro.jni.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DFOCRDetectUtil {
    private static final String TAG = "DFOCRDetectUtil";

    public static final int DF_OK = 0;
    /**
     * 路径参数为空
     */
    public static final int DF_E_INVALID_ARG = -1;
    /**
     * 授权文件不存在或为空（assets 中没有授权文件）
     */
    public static final int DF_E_LICENSE_NOT_FOUND = -20;
    /**
     * 授权文件无法验证：本替身没有厂商的验证密钥与识别引擎
     */
    public static final int DF_E_LICENSE_INVALID = -21;
    /**
     * 模型目录中没有模型文件
     */
    public static final int DF_E_MODEL_NOT_FOUND = -22;

    private static final String MODEL_DIR = "df_ocr_models";
    private static final String MODEL_SUFFIX = ".mbmodel";
    private static final String SDK_VERSION = "stand-in (no native OCR engine)";

    private DFOCRDetectUtil() {
    }

    /**
     * 把 assets/folder/modelName 复制到模型目录（已有同样大小的文件时不复制）
     *
     * @return 模型文件已在模型目录中
     */
    public static boolean copyModelIfNeed(Context context, String folder, String modelName) {
        File target = new File(getModelPath(context), modelName);
        String assetPath = (folder == null || folder.length() == 0) ? modelName : folder + "/" + modelName;
        return copyAsset(context.getAssets(), assetPath, target, true);
    }

    /**
     * 把 assets/licenseName 复制到 getLicensePath。assets 中没有时删除旧的副本：授权只来自随应用发布的文件。
     *
     * @return 授权文件已就位
     */
    public static boolean copyLicenseFile(Context context, String licenseName) {
        File target = new File(getLicensePath(context, licenseName));
        boolean copied = copyAsset(context.getAssets(), licenseName, target, false);
        if (!copied && target.exists() && !target.delete()) {
            Log.w(TAG, "cannot delete stale licence copy " + target);
        }
        return copied;
    }

    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), MODEL_DIR).getAbsolutePath();
    }

    public static String getLicensePath(Context context, String licenseName) {
        return new File(context.getFilesDir(), licenseName).getAbsolutePath();
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * 引擎初始化前的检查，按顺序：授权文件存在且非空、模型目录中有模型文件、授权可验证。
     * 本替身无法验证厂商授权，所以授权文件存在时也返回 DF_E_LICENSE_INVALID；从不返回 DF_OK。
     */
    public static int checkEngine(String modelDir, String licenseFilePath) {
        if (modelDir == null || licenseFilePath == null) {
            return DF_E_INVALID_ARG;
        }
        File licence = new File(licenseFilePath);
        if (!licence.isFile() || licence.length() == 0) {
            Log.e(TAG, "licence file not found: " + licenseFilePath);
            return DF_E_LICENSE_NOT_FOUND;
        }
        File[] models = new File(modelDir).listFiles();
        boolean hasModel = false;
        if (models != null) {
            for (File f : models) {
                if (f.isFile() && f.getName().endsWith(MODEL_SUFFIX) && f.length() > 0) {
                    hasModel = true;
                    break;
                }
            }
        }
        if (!hasModel) {
            Log.e(TAG, "no model in " + modelDir);
            return DF_E_MODEL_NOT_FOUND;
        }
        Log.e(TAG, "licence cannot be verified without the vendor engine: " + licenseFilePath);
        return DF_E_LICENSE_INVALID;
    }

    private static boolean copyAsset(AssetManager assets, String assetPath, File target, boolean skipIfSameSize) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assets.open(assetPath);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                Log.e(TAG, "cannot create " + parent);
                return false;
            }
            int available = in.available();
            if (skipIfSameSize && target.isFile() && available > 0 && target.length() == available) {
                return true;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "asset not copied: " + assetPath + " (" + e.getMessage() + ")");
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // 关闭失败不影响结果
            }
        }
    }
}
