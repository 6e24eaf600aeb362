/*
 * Stand-in for the Linkface liveness SDK's com.linkface.ui.enums.LFLivenessComplexity (not
 * served): how strict the liveness check is.
 */
package com.linkface.ui.enums;

public enum LFLivenessComplexity {
    NORMAL
}
