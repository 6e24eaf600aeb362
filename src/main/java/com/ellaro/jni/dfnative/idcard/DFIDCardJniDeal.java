/*
 * Binds Java to the native ID-card OCR library. The static block loads the libraries, and the
 * native methods create, configure, run and destroy a recognizer instance. A private helper
 * compresses an NV21 frame into JPEG bytes.
 */
package com.ellaro.jni.dfnative.idcard;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

public class DFIDCardJniDeal {

  static {
    System.loadLibrary("df_ocr");
    // Runs once at class initialization, so the natives resolve before first use. The shared
    // df_ocr library is loaded ahead of the ID-card JNI library.
    System.loadLibrary("df_ocr_idcard_jni");
  }

  /**
   * Compresses the whole width-by-height NV21 frame to JPEG at quality 90. A 640x480 frame must
   * supply 460800 bytes (640*480*3/2).
   */
  private static byte[] NV21ToRGBABitmap(byte[] nv21, int width, int height){
    Rect rect = new Rect(0, 0, width, height);
    YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
    ByteArrayOutputStream bas = new ByteArrayOutputStream();

    image.compressToJpeg(rect, 90, bas);
    byte[] jpegData = bas.toByteArray();
    return jpegData;
  }

  public native int createInstance(String modelDir, String licenseFilePath);

  public native void setConfig(String key, float value);

  public native void destroyInstance();

  public native DFIDCardJniResult processBitmap(Bitmap bitmap, int doubleCheck, int orientation);

  public native DFIDCardJniResult process(byte[] bytes, int width, int height, Rect cardRect, int orientation);

  /**
   * processDetect shares process's frame arguments. DFIDCardRecognizer calls it, through
   * DFIDCardDetect, with orientation 0.
   */
  public native DFIDCardJniResult processDetect(byte[] bytes, int width, int height, Rect cardRect, int orientation);

}
