/*
 * ViewPager subclass whose two touch entry points delegate to the base class and turn an
 * IllegalArgumentException into a false return, so the event is neither intercepted nor consumed.
 */
package com.garsanex.dependencieslib.lookpicture;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看图页的 ViewPager：多指触摸时 ViewPager 可能因触点序号失效抛出 IllegalArgumentException
 * （pointerIndex out of range），这里吞掉这次事件而不让页面崩溃。
 */
public class ImageViewPager extends ViewPager {

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false lets child views keep receiving the gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
