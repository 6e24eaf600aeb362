/*
 * Stand-in for the Linkface liveness SDK's com.linkface.ui.LFLivenessBuilder (not served): the
 * settings of one liveness check (licence token, motions, strictness, output, sound, timeout,
 * colours, the URL that verifies the token).
 */
package com.linkface.ui;

import android.app.Activity;

import com.linkface.ui.enums.LFLivenessComplexity;
import com.linkface.ui.enums.LFLivenessMotion;
import com.linkface.ui.enums.LFLivenessOutputType;
import com.linkface.ui.enums.VideoType;

import java.util.ArrayList;

public class LFLivenessBuilder {

    final Activity activity;
    String token;
    ArrayList<LFLivenessMotion> motions = new ArrayList<>();
    LFLivenessComplexity complexity = LFLivenessComplexity.NORMAL;
    LFLivenessOutputType outputType = LFLivenessOutputType.MULTI_IMAGE;
    VideoType videoType = VideoType.NO;
    boolean openSound;
    int verifyTimeOutMs;
    String progressColor;
    String verifyTokenUrl;

    public LFLivenessBuilder(Activity activity) {
        this.activity = activity;
    }

    public LFLivenessBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public LFLivenessBuilder setMotionList(ArrayList<LFLivenessMotion> motions) {
        this.motions = motions;
        return this;
    }

    public LFLivenessBuilder setComplexity(LFLivenessComplexity complexity) {
        this.complexity = complexity;
        return this;
    }

    public LFLivenessBuilder setOutputType(LFLivenessOutputType outputType) {
        this.outputType = outputType;
        return this;
    }

    public LFLivenessBuilder setVideoType(VideoType videoType) {
        this.videoType = videoType;
        return this;
    }

    public LFLivenessBuilder setOpenSound(boolean openSound) {
        this.openSound = openSound;
        return this;
    }

    public LFLivenessBuilder setVerifyTimeOut(int timeOutMs) {
        this.verifyTimeOutMs = timeOutMs;
        return this;
    }

    public LFLivenessBuilder setDetectViewProgressColor(String color) {
        this.progressColor = color;
        return this;
    }

    public LFLivenessBuilder setVerifyTokenUrl(String url) {
        this.verifyTokenUrl = url;
        return this;
    }
}
