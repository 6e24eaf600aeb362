/*
 * Binds the three views of AngelListActivity by layout id and clears them again on unbind, with
 * one InnerUnbinder per bind that throws if unbind is called twice.
 */
package com.norbevan.vcytravel.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.norbevan.vcytravel.R;

public class AngelListActivity$$ViewBinder<T extends AngelListActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends AngelListActivity> implements Unbinder {
        protected T target;
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // rvList is the angel list, act_help_list_text_btn_search the search button and
            // et_search the search box; a missing id makes the bind fail.
            target.mRvList = finder.findRequiredViewAsType(source,R.id.rvList, "field 'mRvList'", LRecyclerView.class);
            target.mTextBtnSearch = finder.findRequiredViewAsType(source,R.id.act_help_list_text_btn_search, "field 'mTextBtnSearch'", TextView.class);
            target.mEditSearch = finder.findRequiredViewAsType(source,R.id.et_search, "field 'mEditSearch'", EditText.class);

        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.mRvList = null;
            target.mTextBtnSearch = null;
            target.mEditSearch = null;

            // A cleared target makes a second unbind throw.
            this.target = null;
        }
    }
}
