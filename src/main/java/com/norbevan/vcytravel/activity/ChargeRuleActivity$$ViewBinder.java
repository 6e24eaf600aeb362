/*
 * Binds the charge-rule screen's single RecyclerView into mRvList when the InnerUnbinder is built
 * and sets it back to null on unbind. A second unbind throws because the first one clears the
 * target reference.
 */
package com.norbevan.vcytravel.activity;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class ChargeRuleActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.ChargeRuleActivity>
    implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.ChargeRuleActivity>
      implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      // If the layout has no rvList view, or it is not a RecyclerView, this lookup fails and its
      // message names the field mRvList.
      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList,
          "field 'mRvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRvList = null;

      this.target = null;
    }
  }
}
