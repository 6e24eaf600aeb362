/*
 * Only forwards each standard view constructor to ScrollListView, which supplies all the
 * measuring; this class adds no behaviour of its own.
 */
package com.norbevan.vcytravel.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在ScrollView里的ListView，展开全部条目（测量方式同ScrollListView）。
 */
public class MyListView extends ScrollListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
