/*
 * Implements ButterKnife's ViewBinder for IntegralInfoAdapter.ViewHolder, so ButterKnife.bind can
 * fill the holder's type, time and score text views and unbind can clear them.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class IntegralInfoAdapter$ViewHolder$$ViewBinder<T extends IntegralInfoAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends IntegralInfoAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * A lookup fails if an id is absent or the view is not a TextView; the field name in quotes is
     * used in that message.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTextType = finder.findRequiredViewAsType(source, R.id.act_integral_info_text_type, "field 'mTextType'", TextView.class);
      target.mTextTime = finder.findRequiredViewAsType(source, R.id.act_integral_info_text_time, "field 'mTextTime'", TextView.class);
      target.mTextNum = finder.findRequiredViewAsType(source, R.id.act_integral_info_text_num, "field 'mTextNum'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is nulled after the first unbind, so calling unbind again throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTextType = null;
      target.mTextTime = null;
      target.mTextNum = null;

      this.target = null;
    }
  }
}
