/*
 * Only forwards each standard view constructor to ScrollGridView, which supplies all the
 * measuring; this class adds no behaviour of its own.
 */
package com.norbevan.vcytravel.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在ScrollView里的GridView，展开全部行（测量方式同ScrollGridView）。
 */
public class MyGridView extends ScrollGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
