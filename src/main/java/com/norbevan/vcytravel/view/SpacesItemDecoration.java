/*
 * Puts space around each RecyclerView item on the left, right and bottom, and on top only for the
 * first row, so rows are one space apart rather than two.
 */
package com.norbevan.vcytravel.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView条目间距：每个条目四周留出space像素，网格第一行（列表第一项）另加顶部间距。
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // A view that is being removed gets NO_POSITION (-1), and the >= 0 check gives it no top
        // space.
        int position = parent.getChildAdapterPosition(view);
        // Stays 1 for managers other than GridLayoutManager, so only position 0 gets top space; a
        // grid of 3 spans adds it to positions 0, 1 and 2.
        int spanCount = 1;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
        }
        // 只有第一行加顶部间距，避免相邻两行间距叠加
        outRect.top = (position >= 0 && position < spanCount) ? space : 0;
    }
}
