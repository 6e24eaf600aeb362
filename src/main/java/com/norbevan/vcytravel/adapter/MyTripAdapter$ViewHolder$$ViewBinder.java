/*
 * Binds each of the seventeen annotated view fields of a MyTripAdapter.ViewHolder to its view in a
 * trip row, and clears them again. bind passes the target, finder and source straight to
 * InnerUnbinder, whose constructor looks up every id through the finder and assigns the result to
 * the matching field. The returned Unbinder later sets the same fields back to null and drops its
 * own reference to the target. Because of that, unbind can succeed only once for each bind.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class MyTripAdapter$ViewHolder$$ViewBinder<T extends MyTripAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // All lookups happen in the InnerUnbinder constructor, so a missing or mistyped view fails
        // as soon as the holder is bound, not later when a handler first touches the field.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the bound holder only so unbind can reach its fields; a null target means the bindings
     * were already cleared.
     */
    protected static class InnerUnbinder<T extends MyTripAdapter.ViewHolder> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType throws when the id is not found under source or the view is
            // not of the given class; the quoted field name is used only in that failure message.
            target.mTextPlaceStart = finder.findRequiredViewAsType(source, R.id.text_place_start, "field 'mTextPlaceStart'", TextView.class);
            target.mImageArrowStart = finder.findRequiredViewAsType(source, R.id.image_arrow_start, "field 'mImageArrowStart'", ImageView.class);
            target.mTextPlaceEnd = finder.findRequiredViewAsType(source, R.id.text_place_end, "field 'mTextPlaceEnd'", TextView.class);
            target.mImageArrowEnd = finder.findRequiredViewAsType(source, R.id.image_arrow_end, "field 'mImageArrowEnd'", ImageView.class);
            target.mTextTime = finder.findRequiredViewAsType(source, R.id.text_time, "field 'mTextTime'", TextView.class);
            target.mImageArrowTime = finder.findRequiredViewAsType(source, R.id.image_arrow_time, "field 'mImageArrowTime'", ImageView.class);
            target.mImageBtnUpdate = finder.findRequiredViewAsType(source, R.id.image_btn_update, "field 'mImageBtnUpdate'", ImageView.class);
            target.mImageBtnDel = finder.findRequiredViewAsType(source, R.id.image_btn_del, "field 'mImageBtnDel'", ImageView.class);
            target.mLayoutBtnStart = finder.findRequiredViewAsType(source, R.id.layout_btn_start, "field 'mLayoutBtnStart'", LinearLayout.class);
            target.mLayoutBtnEnd = finder.findRequiredViewAsType(source, R.id.layout_btn_end, "field 'mLayoutBtnEnd'", LinearLayout.class);
            target.mLayoutBtnTime = finder.findRequiredViewAsType(source, R.id.layout_btn_time, "field 'mLayoutBtnTime'", LinearLayout.class);
            target.mLayoutBtnUpdate = finder.findRequiredViewAsType(source, R.id.layout_btn_update, "field 'mLayoutBtnUpdate'", RelativeLayout.class);
            target.mLayoutBtnDel = finder.findRequiredViewAsType(source, R.id.layout_btn_del, "field 'mLayoutBtnDel'", RelativeLayout.class);
            target.mEdittextAddress = finder.findRequiredViewAsType(source, R.id.et_address, "field 'mEdittextAddress'", EditText.class);
            target.mStatusBarLayout = finder.findRequiredViewAsType(source, R.id.ll_status_bar, "field 'mStatusBarLayout'", LinearLayout.class);
            target.mOperateBarLayout = finder.findRequiredViewAsType(source, R.id.ll_opertae_bar, "field 'mOperateBarLayout'", LinearLayout.class);
            target.mTripStatus = finder.findRequiredViewAsType(source, R.id.tv_trip_status, "field 'mTripStatus'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // After a successful unbind the target is null (see the last step), so a second call
            // lands here and throws instead of silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");


            // Every field set in the constructor is reset here, so the holder no longer keeps the
            // row's views reachable.
            target.mTextPlaceStart = null;
            target.mImageArrowStart = null;
            target.mTextPlaceEnd = null;
            target.mImageArrowEnd = null;
            target.mTextTime = null;
            target.mImageArrowTime = null;
            target.mImageBtnUpdate = null;
            target.mImageBtnDel = null;
            target.mLayoutBtnStart = null;
            target.mLayoutBtnEnd = null;
            target.mLayoutBtnTime = null;
            target.mLayoutBtnUpdate = null;
            target.mLayoutBtnDel = null;
            target.mEdittextAddress = null;
            target.mStatusBarLayout = null;
            target.mOperateBarLayout = null;
            target.mTripStatus = null;

            // Dropping the reference last marks this Unbinder as used and arms the check above.
            this.target = null;
        }
    }
}
