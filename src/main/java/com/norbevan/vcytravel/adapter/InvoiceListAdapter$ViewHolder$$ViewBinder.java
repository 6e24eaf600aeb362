/*
 * Implements ButterKnife's ViewBinder for InvoiceListAdapter.ViewHolder. It fills the holder's
 * money, name and state text views from the source and clears them on unbind.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class InvoiceListAdapter$ViewHolder$$ViewBinder<T extends InvoiceListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends InvoiceListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * A lookup fails if the id is missing or the view is not a TextView, and the message names the
     * quoted field.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTextMoney = finder.findRequiredViewAsType(source, R.id.text_money, "field 'mTextMoney'", TextView.class);
      target.mTextName = finder.findRequiredViewAsType(source, R.id.text_name, "field 'mTextName'", TextView.class);
      target.mTextState = finder.findRequiredViewAsType(source, R.id.text_state, "field 'mTextState'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Throws on a second unbind, since the first one nulls the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTextMoney = null;
      target.mTextName = null;
      target.mTextState = null;

      this.target = null;
    }
  }
}
