/*
 * Shows short toasts through one shared static Toast. The first showToast creates it on the
 * application context, and later calls replace its text and show it again, so messages do not pile
 * up. setDefineToast can pre-build that toast, centred, with blank spacer views above and below
 * the text, but only if no toast exists yet.
 */
package com.garsanex.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;

    public static void showToast(Context context, String content) {
        if (toast == null) {
            // The application context keeps the static toast from holding a reference to an
            // Activity.
            toast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.show();
    }

    public static void showToast(Context context, int resourceId) {
        showToast(context, context.getString(resourceId));
    }

    public static void setDefineToast(Context context, int padding) {
        // Has no effect once a toast exists, so it must be called before the first showToast for
        // the spacing to apply.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            // Relies on the default toast view being a LinearLayout.
            LinearLayout linearLayout = (LinearLayout) toast.getView();

            TextView top = new TextView(context.getApplicationContext());
            top.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    ScreenUtils.dip2px(context.getApplicationContext(), padding)));
            // The top spacer goes at index 0, pushing the existing view to index 1.
            linearLayout.addView(top, 0);

            TextView bottom = new TextView(context.getApplicationContext());
            bottom.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    ScreenUtils.dip2px(context.getApplicationContext(), padding)));
            // Index 2 places the bottom spacer right after the view that was at index 0.
            linearLayout.addView(bottom, 2);

            toast.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    public static void setDefineToast(Context context) {
        // Uses 10 as the default padding, which is passed through ScreenUtils.dip2px.
        setDefineToast(context, 10);
    }
}
