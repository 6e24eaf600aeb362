/*
 * Looks up six views by id in a source object for an OrderRentingFragment and stores them in its
 * package-private fields, then nulls those fields on unbind. bind returns an InnerUnbinder that
 * performs every lookup in its constructor and keeps the target until unbind.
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

public class OrderRentingFragment$$ViewBinder<T extends OrderRentingFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /** Holds the bound target and clears its views on unbind. */
  protected static class InnerUnbinder<T extends OrderRentingFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup must find a view of the given class under that id, and the quoted text names
      // the field if the lookup fails.
      target.noOrderLayout = finder.findRequiredViewAsType(source, R.id.no_order_layout, "field 'noOrderLayout'", RelativeLayout.class);
      target.btnToRent = finder.findRequiredViewAsType(source, R.id.btn_to_rent, "field 'btnToRent'", Button.class);
      target.rlNoLogin = finder.findRequiredViewAsType(source, R.id.rl_no_login, "field 'rlNoLogin'", RelativeLayout.class);
      target.tv_hint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
      target.mTextHint = finder.findRequiredViewAsType(source, R.id.text_hint, "field 'mTextHint'", TextView.class);
      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Only the first unbind succeeds, because target is cleared at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.noOrderLayout = null;
      target.btnToRent = null;
      target.rlNoLogin = null;
      target.tv_hint = null;
      target.mTextHint = null;
      target.mRvList = null;

      // After this, the fragment is no longer reachable through this unbinder.
      this.target = null;
    }
  }
}
