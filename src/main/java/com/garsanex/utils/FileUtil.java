/*
 * Builds files under the VcyTravel folder in external storage; each path goes through appDir,
 * which creates the folder first when it is absent.
 */
package com.garsanex.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用在外部存储上的文件：目录 VcyTravel/（在 FileProvider 的 external-path 之内）。
 */
public class FileUtil {

    private static final String DIR_NAME = "VcyTravel";
    private static final String APK_NAME = "vcytravel.apk";

    /**
     * 新版本安装包的下载位置，目录不存在时先建好。
     */
    public static File loadApkFile() {
        // Only builds the path; the file itself is created by whatever writes the download into
        // it.
        return new File(appDir(), APK_NAME);
    }

    /**
     * 把图片按 JPEG（质量 100）存成 appDir/imgName，返回该文件。
     */
    public static File saveBitmap2(Bitmap bitmap, String imgName) throws IOException {
        File file = new File(appDir(), imgName);
        // A missing folder or unwritable path makes this constructor throw FileNotFoundException,
        // which reaches the caller as an IOException.
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            // The stream is closed even when compress or flush throws, and an existing file with
            // the same name is overwritten.
            out.close();
        }
        return file;
    }

    /**
     * 关闭流；为 null 时什么也不做，关闭时的 IOException 忽略。
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }

    /**
     * 应用目录 VcyTravel/，不存在时先建好。
     */
    public static File appDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
