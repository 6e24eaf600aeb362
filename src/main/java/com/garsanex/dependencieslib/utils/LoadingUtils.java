/*
 * A process-wide singleton holds at most one loading dialog and the page (owner) it was shown on.
 * showLoading first clears any earlier dialog through stopLoading and then builds a new one, and
 * the owner reference lets stopLoading(context) close only the calling page's dialog. A page that
 * is finishing or destroyed is never shown on and is not dismissed on.
 */
package com.garsanex.dependencieslib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载中提示：一个不可取消、透明背景、中间转圈的对话框，同一时刻只有一个。
 * showLoading(context) 在这个页面上显示（已在同一页面显示时不重复）；
 * stopLoading(context) 只关闭这个页面的提示；stopLoading() 关闭当前的提示。
 */
public class LoadingUtils {

    private static LoadingUtils instance;

    private Dialog dialog;
    private Context owner;

    private LoadingUtils() {
    }

    public static synchronized LoadingUtils getInstance() {
        if (instance == null) {
            instance = new LoadingUtils();
        }
        return instance;
    }

    public void showLoading(Context context) {
        if (context == null || isGone(context)) {
            return;
        }
        // Owner is compared by reference, so a second call from the same page while the dialog is
        // up does nothing, while a call from another page replaces the dialog.
        if (dialog != null && dialog.isShowing() && owner == context) {
            return;
        }
        stopLoading();
        FrameLayout root = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Dialog d = new Dialog(context);
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        d.setContentView(root);
        if (d.getWindow() != null) {
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog = d;
        owner = context;
        d.show();
    }

    public void stopLoading() {
        if (dialog != null) {
            try {
                // Dismiss is skipped when the owning activity is finishing or destroyed. Either
                // way both fields are reset, so the next showLoading starts clean.
                if (dialog.isShowing() && (owner == null || !isGone(owner))) {
                    dialog.dismiss();
                }
            } catch (RuntimeException e) {
                // the window of a closed page is already gone
            }
        }
        dialog = null;
        owner = null;
    }

    public void stopLoading(Context context) {
        if (dialog != null && owner == context) {
            stopLoading();
        }
    }

    /**
     * Only an activity can count as gone; any other Context is treated as alive.
     */
    private static boolean isGone(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
