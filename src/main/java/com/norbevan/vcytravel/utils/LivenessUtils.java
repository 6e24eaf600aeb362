/*
 * Writes a byte array to a file under a named subdirectory of the app directory and returns its
 * absolute path. Null stands for every failure, so callers need only one check.
 */
package com.norbevan.vcytravel.utils;

import com.garsanex.utils.FileUtil;
import com.garsanex.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 活体检测结果的保存。
 */
public class LivenessUtils {

    /**
     * 把数据写成应用目录下的 dirName/fileName（已有则覆盖）。
     *
     * @return 文件的绝对路径；数据为空或写入失败时为 null
     */
    public static String saveFile(byte[] data, String dirName, String fileName) {
        // Empty input is refused before any directory is created, so no zero-length file is left
        // behind.
        if (data == null || data.length == 0) {
            return null;
        }
        File dir = new File(FileUtil.appDir(), dirName);
        // mkdirs runs only when the directory is missing; if it fails the method returns before
        // trying to open a stream.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e("saveFile: " + e);
            return null;
        } finally {
            // Closing runs on both the success and the error path, after the returned path has
            // already been computed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // already written or failed above
                }
            }
        }
    }
}
