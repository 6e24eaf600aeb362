/*
 * Stand-in for the Linkface liveness demo's cn.linkface.liveness.util.LiveResultUtils (not
 * served): saves the frames of a passed liveness check as image files
 * (<external storage>/linkface/result_<n>.jpg).
 */
package cn.linkface.liveness.util;

import android.os.Environment;
import android.util.Log;

import com.linkface.sdk.bean.LivenessFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class LiveResultUtils {

    public static void writeResultToFile(List<LivenessFrame> frames) {
        if (frames == null) return;
        File dir = new File(Environment.getExternalStorageDirectory(), "linkface");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e("LiveResultUtils", "cannot create " + dir);
            return;
        }
        for (int i = 0; i < frames.size(); i++) {
            byte[] image = frames.get(i).getImage();
            if (image == null) continue;
            try (FileOutputStream out = new FileOutputStream(new File(dir, "result_" + i + ".jpg"))) {
                out.write(image);
            } catch (IOException e) {
                Log.e("LiveResultUtils", "cannot save frame " + i, e);
            }
        }
    }
}
