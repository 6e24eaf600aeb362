/*
 * Stand-in for the Linkface liveness SDK's com.linkface.ui.enums.LFLivenessMotion (a device SDK
 * with a licence; not served): the motions a liveness check asks for, each with its number.
 */
package com.linkface.ui.enums;

public enum LFLivenessMotion {
    BLINK(0),
    OPEN_MOUTH(1),
    NOD_HEAD(2),
    SHAKE_HEAD(3);

    private final int value;

    LFLivenessMotion(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
