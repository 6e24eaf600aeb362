/*
 * Stand-in for com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter (LRecyclerView library, not
 * served): wraps the app's RecyclerView adapter and adds the refresh row (position 0, only while
 * LRecyclerView shows it) and the footer row (loading / no more) after the app's rows. Changes of
 * the wrapped adapter are passed on with the right offset.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REFRESH_HEADER = 10000001;
    private static final int TYPE_FOOTER = 10000002;

    private final RecyclerView.Adapter mInnerAdapter;
    private LRecyclerView mRecyclerView;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int h = getHeaderCount();
            for (int i = 0; i < itemCount; i++) notifyItemMoved(fromPosition + h + i, toPosition + h + i);
        }
    };

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(mObserver);
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    void attach(LRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * In this stub the header count is only 0 or 1, for the refresh row alone. The library's
     * LRecyclerViewAdapter also counts the header views an app adds with addHeaderView, so its
     * position offsets can be larger.
     */
    int getHeaderCount() {
        return mRecyclerView != null && mRecyclerView.getHeaderState() != LRecyclerView.HEADER_HIDDEN ? 1 : 0;
    }

    private int getFooterCount() {
        return mRecyclerView != null && mRecyclerView.getFooterState() != LRecyclerView.FOOTER_HIDDEN ? 1 : 0;
    }

    private boolean isHeader(int position) {
        return position < getHeaderCount();
    }

    private boolean isFooter(int position) {
        return getFooterCount() == 1 && position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mInnerAdapter.getItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) return TYPE_REFRESH_HEADER;
        if (isFooter(position)) return TYPE_FOOTER;
        return mInnerAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public long getItemId(int position) {
        if (isHeader(position) || isFooter(position)) return RecyclerView.NO_ID;
        return mInnerAdapter.getItemId(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER) {
            return new StateHolder(parent.getContext());
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StateHolder) {
            bindState((StateHolder) holder, isHeader(position));
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof StateHolder) {
            bindState((StateHolder) holder, isHeader(position));
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderCount(), payloads);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof StateHolder)) mInnerAdapter.onViewRecycled(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof StateHolder)) mInnerAdapter.onViewAttachedToWindow(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof StateHolder)) mInnerAdapter.onViewDetachedFromWindow(holder);
    }

    private void bindState(StateHolder holder, boolean header) {
        LRecyclerView rv = mRecyclerView;
        if (rv == null) return;
        String text;
        boolean busy;
        if (header) {
            int state = rv.getHeaderState();
            busy = state == LRecyclerView.HEADER_REFRESHING;
            text = busy ? "正在刷新..." : state == LRecyclerView.HEADER_RELEASE ? "释放立即刷新" : "下拉刷新";
            holder.apply(text, busy, rv.mHeaderIndicatorColor, rv.mHeaderHintColor, rv.mHeaderBackgroundColor);
        } else {
            busy = rv.getFooterState() == LRecyclerView.FOOTER_LOADING;
            text = busy ? rv.mLoadingHint : rv.mNoMoreHint;
            holder.apply(text, busy, rv.mFooterIndicatorColor, rv.mFooterHintColor, rv.mFooterBackgroundColor);
        }
    }

    /** Row of the refresh header or the footer: a small progress indicator and a text. */
    static final class StateHolder extends RecyclerView.ViewHolder {
        final ProgressBar progress;
        final TextView hint;

        StateHolder(Context context) {
            super(new LinearLayout(context));
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setIndeterminate(true);
            row.addView(progress, new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density)));
            hint = new TextView(context);
            hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            hint.setPadding((int) (8 * density), 0, 0, 0);
            row.addView(hint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void apply(String text, boolean busy, int indicatorColor, int hintColor, int backgroundColor) {
            hint.setText(text);
            hint.setTextColor(hintColor);
            progress.setVisibility(busy ? View.VISIBLE : View.GONE);
            progress.setIndeterminateTintList(ColorStateList.valueOf(indicatorColor));
            itemView.setBackgroundColor(backgroundColor);
        }
    }
}
