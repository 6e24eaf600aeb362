/*
 * Looks up the three views of a MessageAdapter.ViewHolder by resource id in a given source, writes
 * them into the holder, and clears them on unbind. bind only creates InnerUnbinder, whose
 * constructor does the lookups and keeps the target for unbind. A missing view or a wrong view
 * type makes findRequiredViewAsType fail at bind time, naming the quoted field.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class MessageAdapter$ViewHolder$$ViewBinder<T extends MessageAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new MessageAdapter$ViewHolder$$ViewBinder.InnerUnbinder(target, finder, source);
    }

    protected static class InnerUnbinder<T extends MessageAdapter.ViewHolder> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.mTvMessageContent = finder.findRequiredViewAsType(source, R.id.tv_message_content, "field 'mTvMessageContent'", TextView.class);
            target.mTvMessageTitle = finder.findRequiredViewAsType(source, R.id.tv_message_title, "field 'mTvMessageTitle'", TextView.class);
            target.mRlRoot = finder.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
        }

        public void unbind() {
            T target = this.target;
            // A null target means unbind has already run, so a second call throws instead of
            // clearing twice.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.mTvMessageContent = null;
                target.mTvMessageTitle = null;
                target.mRlRoot = null;
                // Releasing the holder reference arms the double-unbind check above.
                this.target = null;
            }
        }
    }
}
