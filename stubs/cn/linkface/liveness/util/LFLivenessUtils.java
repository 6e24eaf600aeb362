/*
 * Stand-in for the Linkface liveness demo's cn.linkface.liveness.util.LFLivenessUtils (not
 * served): asks Linkface's token service for the licence token a liveness check needs. That
 * service (and the API key it wants) is not here, so no token is issued: getToken stays null and
 * LFLivenessManager refuses the check.
 */
package cn.linkface.liveness.util;

import android.content.Context;
import android.util.Log;

public class LFLivenessUtils {

    /** Issued by the token service; there is none here, so it stays null. */
    private static String sToken;

    public static void requestToken(Context context) {
        Log.w("LFLivenessUtils", "no liveness token service here: no token issued");
    }

    /** The licence token issued, or null. */
    public static String getToken() {
        return sToken;
    }
}
