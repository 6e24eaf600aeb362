/*
 * Stand-in for the Linkface liveness SDK's com.linkface.ui.LFLivenessListener (not served): hears
 * the outcome of a liveness check, on the main thread.
 */
package com.linkface.ui;

import com.linkface.sdk.detect.LivenessResult;

public interface LFLivenessListener {
    void onDetectFinish(LivenessResult livenessResult);
}
