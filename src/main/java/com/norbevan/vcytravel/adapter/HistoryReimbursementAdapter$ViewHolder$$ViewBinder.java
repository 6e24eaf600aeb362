/*
 * Implements ButterKnife's ViewBinder for HistoryReimbursementAdapter.ViewHolder. It fills the
 * holder's status, time and reason text views from the source and clears them again on unbind.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class HistoryReimbursementAdapter$ViewHolder$$ViewBinder<T extends HistoryReimbursementAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HistoryReimbursementAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each required lookup fails if the id is missing or the view is not a TextView; the quoted
     * field name feeds that failure's message.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTextStatus = finder.findRequiredViewAsType(source, R.id.text_status, "field 'mTextStatus'", TextView.class);
      target.mTextTime = finder.findRequiredViewAsType(source, R.id.text_time, "field 'mTextTime'", TextView.class);
      target.mTextReason = finder.findRequiredViewAsType(source, R.id.text_reason, "field 'mTextReason'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice throws, because the first call nulls the stored target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTextStatus = null;
      target.mTextTime = null;
      target.mTextReason = null;

      this.target = null;
    }
  }
}
