/*
 * Converts dp to pixels using the display density.
 */
package com.garsanex.utils;

import android.content.Context;

/**
 * 屏幕单位换算。
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 10 dp at density 2.75 is 27.5 and gives 28, and -10 dp gives
        // -28.
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }
}
