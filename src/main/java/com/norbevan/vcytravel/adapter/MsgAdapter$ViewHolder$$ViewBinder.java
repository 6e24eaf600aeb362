/*
 * Looks up the six views of one message row by resource id and stores them into the matching
 * fields of a MsgAdapter.ViewHolder, then clears them again on unbind. bind hands the work to an
 * InnerUnbinder, whose constructor does every lookup at once and keeps the holder so that unbind
 * can later null each field it set.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class MsgAdapter$ViewHolder$$ViewBinder<T extends MsgAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /** Simple unbinder that holds onto the target reference. */
    // Contract between top-level binders.
    @SuppressWarnings("unused") protected static class InnerUnbinder<T extends MsgAdapter.ViewHolder>
            implements Unbinder {
        /**
         * Set in the constructor and reset to null by unbind, so it doubles as the flag that tells
         * whether bindings are still live.
         */
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup is required: the quoted field name labels the error raised when the view
            // is absent from the inflated row or has another type.
            target.imgMsg = finder.findRequiredViewAsType(source, R.id.img_msg, "field 'imgMsg'", ImageView.class);
            target.imgStatus = finder.findRequiredViewAsType(source, R.id.img_status, "field 'imgStatus'", ImageView.class);
            target.msgTypeTitle = finder.findRequiredViewAsType(source, R.id.msg_type_title, "field 'msgTypeTitle'", TextView.class);
            target.msgTime = finder.findRequiredViewAsType(source, R.id.msg_time, "field 'msgTime'", TextView.class);
            target.msgContent = finder.findRequiredViewAsType(source, R.id.msg_content, "field 'msgContent'", TextView.class);
            target.llMsg = finder.findRequiredViewAsType(source, R.id.ll_msg, "field 'llMsg'", LinearLayout.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // Because the last step of unbind nulls this reference, a second call fails here
            // instead of silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.imgMsg = null;
            target.imgStatus = null;
            target.msgTypeTitle = null;
            target.msgTime = null;
            target.msgContent = null;
            target.llMsg = null;

            this.target = null;
        }
    }
}
