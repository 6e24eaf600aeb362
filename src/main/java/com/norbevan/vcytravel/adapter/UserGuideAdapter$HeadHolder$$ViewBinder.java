/*
 * Fills the four LinearLayout fields of a UserGuideAdapter.HeadHolder from its item view, then
 * clears them again later. bind passes the work to InnerUnbinder, whose constructor does the
 * lookups and which keeps the holder until unbind runs once.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class UserGuideAdapter$HeadHolder$$ViewBinder<T extends UserGuideAdapter.HeadHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UserGuideAdapter.HeadHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup searches source by id. A missing view, or one that is not a LinearLayout, makes
     * findRequiredViewAsType fail, and the quoted field name goes into that error.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mLlGuideRentStep = finder.findRequiredViewAsType(source, R.id.ll_guide_rent_step, "field 'mLlGuideRentStep'", LinearLayout.class);
      target.mLlGuideBilling = finder.findRequiredViewAsType(source, R.id.ll_guide_billing, "field 'mLlGuideBilling'", LinearLayout.class);
      target.mLlGuideQuestion = finder.findRequiredViewAsType(source, R.id.ll_guide_question, "field 'mLlGuideQuestion'", LinearLayout.class);
      target.mLlRentStep = finder.findRequiredViewAsType(source, R.id.ll_rent_step, "field 'mLlRentStep'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call finds target already null and fails here instead of touching a holder
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLlGuideRentStep = null;
      target.mLlGuideBilling = null;
      target.mLlGuideQuestion = null;
      target.mLlRentStep = null;

      this.target = null;
    }
  }
}
