package com.norbevan.vcytravel.adapter;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class DiscountHistoryAdapter$ViewHolder$$ViewBinder<T extends DiscountHistoryAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DiscountHistoryAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTextPlaceStart = finder.findRequiredViewAsType(source, R.id.text_place_start, "field 'mTextPlaceStart'", TextView.class);
      target.mTextPlaceEnd = finder.findRequiredViewAsType(source, R.id.text_place_end, "field 'mTextPlaceEnd'", TextView.class);
      target.mTextTime = finder.findRequiredViewAsType(source, R.id.text_time, "field 'mTextTime'", TextView.class);
      target.mTextDiscount = finder.findRequiredViewAsType(source, R.id.text_discount, "field 'mTextDiscount'", TextView.class);
      target.mTextPublish = finder.findRequiredViewAsType(source, R.id.text_publish, "field 'mTextPublish'", TextView.class);
      // The ids with the layout_ prefix must still resolve to Button views in the row layout, or
      // this typed lookup fails.
      target.mTextBtnRobbing = finder.findRequiredViewAsType(source, R.id.layout_btn_robbing, "field 'mTextBtnRobbing'", Button.class);
      target.mlayoutBtnNavigation = finder.findRequiredViewAsType(source, R.id.layout_btn_navigation, "field 'mlayoutBtnNavigation'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTextPlaceStart = null;
      target.mTextPlaceEnd = null;
      target.mTextTime = null;
      target.mTextDiscount = null;
      target.mTextPublish = null;
      target.mTextBtnRobbing = null;
      target.mlayoutBtnNavigation = null;

      // Clearing the target marks the bindings as released, and the null check at the top of
      // unbind depends on it.
      this.target = null;
    }
  }
}
