/*
 * Stand-in for the Linkface liveness demo's cn.linkface.liveness.util.LFReturnResult (not
 * served): the result a detection screen hands back in an Intent ("key_detect_result").
 */
package cn.linkface.liveness.util;

import java.io.Serializable;

public class LFReturnResult implements Serializable {
    private static final long serialVersionUID = 1L;
}
