/*
 * A ViewPager whose page changes only from code: both touch hooks return false, so swipes never
 * reach the paging logic, and the one-argument setCurrentItem always jumps without animation.
 */
package com.norbevan.vcytravel.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的ViewPager，只能通过setCurrentItem切换页面（首页的各个租车tab）。
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false also means the pager never consumes a touch that reaches it directly.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 不处理滑动，事件交给子View
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不拦截，页面里的地图等控件照常收到手势
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // 切换tab时直接跳转，不做滑动动画
        super.setCurrentItem(item, false);
    }
}
