/*
 * Stand-in for the Linkface liveness SDK's com.linkface.ui.enums.VideoType (not served): whether
 * the check records a video (NO: it does not).
 */
package com.linkface.ui.enums;

public enum VideoType {
    NO
}
