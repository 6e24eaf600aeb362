/*
 * Binds the three TextViews of a credit list row into a CreditAdapter.ViewHolder and clears them
 * again. bind creates an InnerUnbinder whose constructor looks each view up in the source by id
 * and assigns it to the holder's package-visible fields. unbind nulls those fields and drops the
 * target, so a second unbind throws IllegalStateException.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class CreditAdapter$ViewHolder$$ViewBinder<T extends CreditAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CreditAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // If the id is absent or the view is not a TextView, the lookup fails, and the quoted field
      // name appears in that failure message.
      target.mTextType = finder.findRequiredViewAsType(source, R.id.act_my_credit_text_type, "field 'mTextType'", TextView.class);
      target.mTextTime = finder.findRequiredViewAsType(source, R.id.act_my_credit_time, "field 'mTextTime'", TextView.class);
      target.mTextNum = finder.findRequiredViewAsType(source, R.id.act_my_credit_text_money, "field 'mTextNum'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTextType = null;
      target.mTextTime = null;
      target.mTextNum = null;

      this.target = null;
    }
  }
}
