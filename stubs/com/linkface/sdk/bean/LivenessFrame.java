/*
 * Stand-in for the Linkface liveness SDK's com.linkface.sdk.bean.LivenessFrame (not served): one
 * camera frame kept by a liveness check, as encoded image bytes.
 */
package com.linkface.sdk.bean;

public class LivenessFrame {

    private final byte[] image;

    public LivenessFrame(byte[] image) {
        this.image = image;
    }

    public byte[] getImage() {
        return image;
    }
}
