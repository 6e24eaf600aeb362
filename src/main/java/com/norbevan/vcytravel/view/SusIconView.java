/*
 * A draggable floating badge, added as its own window through the host Activity's WindowManager.
 * The constructor inflates the layout, anchors the window at the right edge and vertical centre,
 * and fills the texts from ServerApi's static WISHES_TOTAL and BTC before adding itself.
 * removeView takes it off the window. All touches are handled here: moving past the touch slop
 * turns the gesture into a drag that moves the window, and a release without a drag opens
 * MyWishesActivity.
 */
package com.norbevan.vcytravel.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.MyWishesActivity;
import com.norbevan.vcytravel.net.api.ServerApi;

/**
 * 首页悬浮的心愿图标：显示心愿总数和心愿币，可拖动，点击进入“我的心愿”。
 * 创建时加到所在Activity的窗口上，removeView时移除；setData刷新显示的数值。
 */
public class SusIconView extends FrameLayout {

    private final Activity activity;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final TextView tvWishes;
    private final TextView tvBtc;
    /**
     * The minimum finger travel, in pixels, before a move counts as a drag, so small jitter during
     * a tap still opens the screen.
     */
    private final int touchSlop;

    /**
     * These hold the finger's screen position and the window offset at ACTION_DOWN; each move is
     * measured from them, not from the previous event.
     */
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;
    private boolean dragging;

    public SusIconView(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.view_sus_icon, this, true);
        tvWishes = (TextView) findViewById(R.id.tv_sus_wishes);
        tvBtc = (TextView) findViewById(R.id.tv_sus_btc);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        windowManager = activity.getWindowManager();

        // 应用内窗口（挂在Activity上），不需要悬浮窗权限
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE keeps key input, such as the back key, going to the Activity window
        // underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // x and y are offsets from the gravity anchor, so 0, 0 puts the icon at the right edge,
        // vertically centred.
        params.x = 0;
        params.y = 0;

        // The texts are filled before addView, so the first frame already shows the values.
        setData();
        windowManager.addView(this, params);
    }

    /**
     * 用ServerApi里最新的心愿数据刷新显示
     */
    public void setData() {
        tvWishes.setText(activity.getString(R.string.sus_icon_wishes, ServerApi.WISHES_TOTAL));
        tvBtc.setText(activity.getString(R.string.sus_icon_btc, ServerApi.BTC));
    }

    /**
     * 从窗口上移除图标
     */
    public void removeView() {
        try {
            windowManager.removeView(this);
        } catch (IllegalArgumentException e) {
            // 已经不在窗口上（窗口已随Activity销毁）
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 由本控件统一处理拖动和点击
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based; view-relative ones would shift while the
                // window itself moves.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = params.x;
                downY = params.y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once dragging is set it stays true until the next down, so coming back near the
                // start point does not turn the gesture into a tap.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // gravity为END，x向左为正
                    params.x = downX - (int) dx;
                    // Example: a finger moving 30 px left and 20 px down from params 0, 0 gives dx
                    // = -30 and dy = 20, so params.x = 0 - (-30) = 30 (30 px from the right edge)
                    // and params.y = 20.
                    params.y = downY + (int) dy;
                    windowManager.updateViewLayout(this, params);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // Only a gesture that never passed the slop counts as a click.
                    activity.startActivity(new Intent(activity, MyWishesActivity.class));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
