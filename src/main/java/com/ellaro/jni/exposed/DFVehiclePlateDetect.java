/*
 * Wraps the native plate engine behind a create, detect and destroy lifecycle. createInstance
 * copies four model files into the vehicle_plate folder and the license file through
 * DFOCRDetectUtil, then hands the model path and license path to DFVehiclePlateJniDeal and returns
 * its status code. Both detect overloads forward to that same engine object, so createInstance
 * must succeed before either is called. destroyInstance releases the engine and nulls the field,
 * so detect must not be called after it.
 */
package com.ellaro.jni.exposed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ellaro.jni.dfnative.plate.DFVehiclePlateJniDeal;
import com.ellaro.jni.dfnative.plate.DFVehiclePlateJniResult;
import com.ellaro.jni.utils.DFOCRDetectUtil;

/**
 * 车牌识别
 *<p>
 * 1. 需要调用jni的方法：detect(byte[] data, int width, int height, Rect scanRect, int direction);
 */
public class DFVehiclePlateDetect {

    /**********DetectImageDirection**********/
    public static final int DF_DETECT_IMAGE_DIRECTION_0 = 0;
    /**
     * Direction codes count quarter turns: 1 for 90 degrees, 2 for 180 and 3 for 270.
     */
    public static final int DF_DETECT_IMAGE_DIRECTION_90 = 1;
    public static final int DF_DETECT_IMAGE_DIRECTION_180 = 2;
    public static final int DF_DETECT_IMAGE_DIRECTION_270 = 3;

    /**
     * Model file names, each copied under DF_VEHICLE_PLATE_FOLDER before the native instance is
     * created.
     */
    private static final String DF_VEHICLE_PLATE_DICTS = "df_vehicle_plate_dicts.mbmodel";
    private static final String DF_VEHICLE_PLATE_RECOGNIZE = "df_vehicle_plate_recognize.mbmodel";
    private static final String DF_VP_DETECT_TEXT_P = "df_vp_detect_text_p.mbmodel";
    private static final String DF_VP_DETECT_TEXT_C = "df_vp_detect_text_c.mbmodel";
    private static final String DF_VEHICLE_PLATE_FOLDER = "vehicle_plate";
    private static final String DF_LICENSE_FILE = "EllaRo.lic";

    private DFVehiclePlateJniDeal mVehiclePlateDetect = new DFVehiclePlateJniDeal();


    /**
     * 初始化车牌识别插件
     * @param context 上下文
     * @return 初始化结果，0表示成功
     */
    public int createInstance(Context context) {
        // Copying runs before the native call so the files are in place at the model path passed
        // to it.
        DFOCRDetectUtil.copyModelIfNeed(context, DF_VEHICLE_PLATE_FOLDER, DF_VEHICLE_PLATE_DICTS);
        DFOCRDetectUtil.copyModelIfNeed(context, DF_VEHICLE_PLATE_FOLDER, DF_VEHICLE_PLATE_RECOGNIZE);
        DFOCRDetectUtil.copyModelIfNeed(context, DF_VEHICLE_PLATE_FOLDER, DF_VP_DETECT_TEXT_P);
        DFOCRDetectUtil.copyModelIfNeed(context, DF_VEHICLE_PLATE_FOLDER, DF_VP_DETECT_TEXT_C);
        DFOCRDetectUtil.copyLicenseFile(context, DF_LICENSE_FILE);
        String modelPath = DFOCRDetectUtil.getModelPath(context);
        // Returns the native status unchanged; DFVehiclePlateRecognizer treats only 0 as success.
        return mVehiclePlateDetect.createInstance(modelPath, DFOCRDetectUtil.getLicensePath(context,DF_LICENSE_FILE));
    }

    /**
     * 调用车牌识别识别YUV数据，此接口默认nv21的结构
     * @param data 待识别的YUV格式数据
     * @param width 宽度
     * @param height 高度
     * @param scanRect 扫描区域
     * @param direction 扫描朝向,目前仅使用DF_DETECT_IMAGE_DIRECTION_0
     * @return 识别结果
     */
    public DFVehiclePlateJniResult detect(byte[] data, int width, int height, Rect scanRect, int direction){
        return mVehiclePlateDetect.process(data, width, height, scanRect, direction);
    }

    /**
     * 调用车牌识别识别Bitmap数据
     * @param data 待识别的Bitmap格式数据
     * @param width 宽度
     * @param height 高度
     * @return 识别结果
     */
    public DFVehiclePlateJniResult detect(final Bitmap data, int width, int height){
        // The Bitmap path takes no scan rectangle or direction, unlike the NV21 overload.
        return mVehiclePlateDetect.processBitmap(data, width, height);
    }

    /**
     * 释放识别引擎
     */
    public void destroyInstance(){
        // The null check turns a second destroyInstance call into a no-op.
        if(mVehiclePlateDetect!=null){
            mVehiclePlateDetect.destroyInstance();
            mVehiclePlateDetect = null;
        }
    }

    /**
     * Static, so the version can be read without creating an engine.
     */
    public static String getSDKVersion() {
        return DFOCRDetectUtil.getSDKVersion();
    }
}
