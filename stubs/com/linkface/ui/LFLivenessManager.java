/*
 * Stand-in for the Linkface liveness SDK's com.linkface.ui.LFLivenessManager (not served). The
 * real check is a camera device behind a licence token issued by Linkface's service; neither is
 * here. startDetect keeps both checks: without a token it reports 1002 (licence/token refused),
 * with one it reports 1006 (interrupted: no camera frames). It never reports a pass. The result
 * reaches the listener on the main thread.
 */
package com.linkface.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.linkface.sdk.detect.LivenessResult;

public class LFLivenessManager {

    private static final LFLivenessManager INSTANCE = new LFLivenessManager();

    public static LFLivenessManager getInstance() {
        return INSTANCE;
    }

    public void startDetect(LFLivenessBuilder builder, final LFLivenessListener listener) {
        final LivenessResult result;
        if (TextUtils.isEmpty(builder.token)) {
            result = new LivenessResult(LivenessResult.CODE_AUTH_FAILED, "鉴权失败：没有有效的授权 token", null);
        } else {
            result = new LivenessResult(LivenessResult.CODE_INTERRUPTED, "检测中断：没有可用的相机", null);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDetectFinish(result);
            }
        });
    }
}
