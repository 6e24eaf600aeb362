/*
 * Fills the ten view fields of a LongOrderRentingAdapter.ViewHolder by looking each one up by
 * resource id in a given source, and clears them again on unbind. bind hands the work to
 * InnerUnbinder, whose constructor does every lookup and keeps the target so that unbind can null
 * the same fields later. The ids and view types here must match the @BindView declarations on the
 * holder, because findRequiredViewAsType fails at bind time when a view is missing or has another
 * type, and puts the quoted field name in its error.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;

public class LongOrderRentingAdapter$ViewHolder$$ViewBinder<T extends LongOrderRentingAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new LongOrderRentingAdapter$ViewHolder$$ViewBinder.InnerUnbinder(target, finder, source);
    }

    /**
     * Holds the bound holder between bind and unbind; a null target marks the bindings as already
     * cleared.
     */
    protected static class InnerUnbinder<T extends LongOrderRentingAdapter.ViewHolder> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.mOrderListLogo = finder.findRequiredViewAsType(source, R.id.order_list_logo, "field 'mOrderListLogo'", SimpleDraweeView.class);
            target.mOrderListType = finder.findRequiredViewAsType(source, R.id.order_list_type, "field 'mOrderListType'", TextView.class);
            target.mOrderListOrderno = finder.findRequiredViewAsType(source, R.id.order_list_orderno, "field 'mOrderListOrderno'", TextView.class);
            target.mTextCarNum = finder.findRequiredViewAsType(source, R.id.text_car_num, "field 'mTextCarNum'", TextView.class);
            target.mOrderListStatus = finder.findRequiredViewAsType(source, R.id.order_list_status, "field 'mOrderListStatus'", TextView.class);
            target.mTvEnvlate = finder.findRequiredViewAsType(source, R.id.tv_envlate, "field 'mTvEnvlate'", TextView.class);
            target.mItemtype1Btn = finder.findRequiredViewAsType(source, R.id.itemtype1_btn, "field 'mItemtype1Btn'", LinearLayout.class);
            target.mLineChangeGuide = finder.findRequiredViewAsType(source, R.id.line_change_guide, "field 'mLineChangeGuide'", TextView.class);
            target.mOrderListTime = finder.findRequiredViewAsType(source, R.id.order_list_time, "field 'mOrderListTime'", TextView.class);
            // This field is found under order_long_type, an id whose name differs from the field
            // name, so renaming either side must keep this pairing.
            target.mTextOrderType = finder.findRequiredViewAsType(source, R.id.order_long_type, "field 'mTextOrderType'", TextView.class);
        }

        public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws, so each unbinder can be
            // cleared only once.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.mOrderListLogo = null;
                target.mOrderListType = null;
                target.mOrderListOrderno = null;
                target.mTextCarNum = null;
                target.mOrderListStatus = null;
                target.mTvEnvlate = null;
                target.mItemtype1Btn = null;
                target.mLineChangeGuide = null;
                target.mOrderListTime = null;
                target.mTextOrderType = null;
                // Dropping the reference releases the holder and arms the double-unbind check
                // above.
                this.target = null;
            }
        }
    }
}
