/*
 * A ListView that always measures to the total height of its items, so it can sit inside a scroll
 * view without needing its own scrolling.
 */
package com.norbevan.vcytravel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollListView extends ListView {
//当使用scrollview时，解决scrollview嵌套ListView只显示一行。重写ListView的onMeature方法即可。
    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollListView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by two keeps the value inside the size bits of a MeasureSpec, where the top two
        // bits hold the mode; AT_MOST with this cap makes ListView add up all item heights.
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
