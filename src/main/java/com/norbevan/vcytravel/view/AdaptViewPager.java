/*
 * When its height is not exact, makes a ViewPager as tall as its tallest attached page. It then
 * lets ViewPager lay out the pages at that exact height.
 */
package com.norbevan.vcytravel.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度自适应的ViewPager：wrap_content时取最高一页的高度（系统ViewPager在wrap_content下会占满父布局）。
 */
public class AdaptViewPager extends ViewPager {

    public AdaptViewPager(Context context) {
        super(context);
    }

    public AdaptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 只有高度不是精确值时才按子页面测量，固定高度照常处理
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            // Pages get the pager's width minus horizontal padding, as with match_parent.
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight(), LayoutParams.MATCH_PARENT);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                // An UNSPECIFIED height lets each page report its natural height.
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            height += getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                // Example: pages of 200 and 320 px with 10 px top and bottom padding need 340 px,
                // so under AT_MOST 300 the pager becomes 300.
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            // Passing the result as an exact spec makes ViewPager use this height instead of
            // filling the parent.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
