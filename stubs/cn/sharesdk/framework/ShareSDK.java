/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK, not served). The platforms' own SDKs and
 * app keys are not here; sharing goes through Android's chooser (see OnekeyShare). initSDK keeps
 * the application context.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static Context sContext;

    public static void initSDK(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The context given to initSDK, or null before. */
    public static Context getContext() {
        return sContext;
    }
}
