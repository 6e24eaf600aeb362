/*
 * An adapter base that wraps each item from getCoverFlowItem in a FancyCoverFlowItemWrapper. On
 * reuse it unwraps the old item, passes it to the subclass and re-adds whatever comes back,
 * copying the item's width and height onto the wrapper as FancyCoverFlow.LayoutParams.
 */
package com.garsanex.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * FancyCoverFlow 的适配器：子类在 getCoverFlowItem 里给出每项的视图（并设 FancyCoverFlow.LayoutParams），
 * 这里把它包进 FancyCoverFlowItemWrapper，以便封面流调整未选中项的饱和度。
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FancyCoverFlowItemWrapper wrapper;
        View reusable = null;
        if (convertView instanceof FancyCoverFlowItemWrapper) {
            wrapper = (FancyCoverFlowItemWrapper) convertView;
            if (wrapper.getChildCount() > 0) {
                reusable = wrapper.getChildAt(0);
            }
            // The wrapper is emptied before the item is re-added because a view can have only one
            // parent, and the reusable child is detached here even if the subclass returns it
            // again.
            wrapper.removeAllViews();
        } else {
            wrapper = new FancyCoverFlowItemWrapper(parent.getContext());
        }
        View item = getCoverFlowItem(position, reusable, parent);
        if (item == null) {
            // A null item is rejected, with the position in the message.
            throw new NullPointerException("getCoverFlowItem returned null for position " + position);
        }
        ViewGroup.LayoutParams lp = item.getLayoutParams();
        // An item without layout params gets WRAP_CONTENT on both axes.
        int width = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width;
        int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
        wrapper.addView(item);
        wrapper.setLayoutParams(new FancyCoverFlow.LayoutParams(width, height));
        return wrapper;
    }

    /**
     * @param reusableView 可复用的旧视图，没有时为 null
     */
    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
