/*
 * Implements ButterKnife's ViewBinder for HistoryOrderAdapter.ViewHolder. bind creates an
 * InnerUnbinder, which looks up five views in the given source and stores them in the holder's
 * fields. unbind later clears those fields, and it may run only once, since the unbinder keeps the
 * holder only until then.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class HistoryOrderAdapter$ViewHolder$$ViewBinder<T extends HistoryOrderAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HistoryOrderAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup fails if the id is absent or the view is not of the stated class; the quoted
     * field name goes into that failure's message.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivCarImg = finder.findRequiredViewAsType(source, R.id.iv_car_img, "field 'ivCarImg'", ImageView.class);
      target.tvCartype = finder.findRequiredViewAsType(source, R.id.tv_cartype, "field 'tvCartype'", TextView.class);
      target.tvCarStatus = finder.findRequiredViewAsType(source, R.id.tv_car_status, "field 'tvCarStatus'", TextView.class);
      target.tvCahrge = finder.findRequiredViewAsType(source, R.id.tv_cahrge, "field 'tvCahrge'", TextView.class);
      target.tvDistance = finder.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds the target already cleared and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivCarImg = null;
      target.tvCartype = null;
      target.tvCarStatus = null;
      target.tvCahrge = null;
      target.tvDistance = null;

      this.target = null;
    }
  }
}
