/*
 * Stand-in for the Linkface liveness SDK's com.linkface.sdk.detect.LivenessResult (not served):
 * the outcome of a liveness check: an error code (1000 passed, 1001 cancelled, 1002 licence or
 * token refused, 1006 interrupted, 1007 several faces, 1008 face lost, 1009 timed out), a message
 * and the frames kept.
 */
package com.linkface.sdk.detect;

import com.linkface.sdk.bean.LivenessFrame;

import java.util.ArrayList;

public class LivenessResult {

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_CANCELED = 1001;
    public static final int CODE_AUTH_FAILED = 1002;
    public static final int CODE_INTERRUPTED = 1006;

    private final int errorCode;
    private final String errorMsg;
    private final ArrayList<LivenessFrame> frameArrayList;

    public LivenessResult(int errorCode, String errorMsg, ArrayList<LivenessFrame> frames) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.frameArrayList = frames == null ? new ArrayList<LivenessFrame>() : frames;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ArrayList<LivenessFrame> getFrameArrayList() {
        return frameArrayList;
    }
}
