/*
 * Stand-in for PinnedHeaderListView (za.co.immedia.pinnedheaderlistview, not served): a ListView
 * for a SectionedBaseAdapter whose top shows the header of the section being scrolled through,
 * pushed up by the next section's header as it arrives.
 */
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

    private SectionedBaseAdapter mAdapter;
    private View mPinnedHeader;
    private int mPinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        mPinnedHeader = null;
        mPinnedSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mAdapter == null || mAdapter.getCount() == 0 || getChildCount() == 0) return;
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0) return;
        // the first row's own header is drawn by the list when it sits exactly at the top
        if (mAdapter.isSectionHeader(first) && getChildAt(0).getTop() >= 0) return;

        int section = mAdapter.getSectionForPosition(first);
        if (section != mPinnedSection || mPinnedHeader == null) {
            mPinnedHeader = mAdapter.getSectionHeaderView(section, mPinnedSection == -1 ? null : mPinnedHeader, this);
            mPinnedSection = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinnedHeader.layout(0, 0, width, mPinnedHeader.getMeasuredHeight());

        // the next section's header pushes the pinned one up
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (mAdapter.isSectionHeader(first + i)) {
                int top = getChildAt(i).getTop();
                if (top < mPinnedHeader.getMeasuredHeight()) offset = top - mPinnedHeader.getMeasuredHeight();
                break;
            }
        }
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        canvas.clipRect(0, 0, width, mPinnedHeader.getMeasuredHeight());
        mPinnedHeader.draw(canvas);
        canvas.restoreToCount(save);
    }
}
