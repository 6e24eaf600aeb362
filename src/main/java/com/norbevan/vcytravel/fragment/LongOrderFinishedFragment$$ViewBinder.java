/*
 * Binds the six annotated views of a LongOrderFinishedFragment by id from the given source and
 * later clears them. bind returns an InnerUnbinder that keeps the fragment as its target. The
 * constructor assigns each field, and unbind sets every field and the target back to null. A null
 * target marks an unbind that has already run, so a second unbind throws IllegalStateException.
 */
package com.norbevan.vcytravel.fragment;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.norbevan.vcytravel.R;

public class LongOrderFinishedFragment$$ViewBinder<T extends LongOrderFinishedFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LongOrderFinishedFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup is required, so a layout that lacks any of these ids, or holds a view of
      // another type there, fails the bind instead of leaving a field null.
      target.noOrderLayout = finder.findRequiredViewAsType(source, R.id.no_order_layout, "field 'noOrderLayout'", RelativeLayout.class);
      target.btnToRent = finder.findRequiredViewAsType(source, R.id.btn_to_rent, "field 'btnToRent'", Button.class);
      target.rlNoLogin = finder.findRequiredViewAsType(source, R.id.rl_no_login, "field 'rlNoLogin'", RelativeLayout.class);
      target.tv_hint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
      target.mTextHint = finder.findRequiredViewAsType(source, R.id.text_hint, "field 'mTextHint'", TextView.class);
      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling each view field stops the fragment from referring to views once the bindings are
      // cleared.
      target.noOrderLayout = null;
      target.btnToRent = null;
      target.rlNoLogin = null;
      target.tv_hint = null;
      target.mTextHint = null;
      target.mRvList = null;

      this.target = null;
    }
  }
}
