/*
 * Stand-in for the Linkface liveness SDK's com.linkface.ui.enums.LFLivenessOutputType (not
 * served): what a finished check hands back (several frames as images).
 */
package com.linkface.ui.enums;

public enum LFLivenessOutputType {
    MULTI_IMAGE
}
