/*
 * Fills five SystemMsgFragment fields from the layout by id: two placeholder layouts, a hint text,
 * the message list and an empty-message text. bind creates an InnerUnbinder, which looks them all
 * up at once and holds the fragment. unbind sets the five fields back to null and refuses a second
 * call.
 */
package com.norbevan.vcytravel.fragment;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.norbevan.vcytravel.R;

public class SystemMsgFragment$$ViewBinder<T extends SystemMsgFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SystemMsgFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A missing id makes the required lookup throw here instead of leaving a field null.
      target.noOrderLayout = finder.findRequiredViewAsType(source, R.id.no_order_layout, "field 'noOrderLayout'", RelativeLayout.class);
      target.rlNoLogin = finder.findRequiredViewAsType(source, R.id.rl_no_login, "field 'rlNoLogin'", RelativeLayout.class);
      target.tv_hint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
      // mTextEmptyStr is the TextView with id frag_system_msg, and getList writes the no-message
      // text into it.
      target.mTextEmptyStr = finder.findRequiredViewAsType(source, R.id.frag_system_msg, "field 'mTextEmptyStr'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is already null after a first unbind, so a repeat call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.noOrderLayout = null;
      target.rlNoLogin = null;
      target.tv_hint = null;
      target.mRvList = null;
      target.mTextEmptyStr = null;

      this.target = null;
    }
  }
}
