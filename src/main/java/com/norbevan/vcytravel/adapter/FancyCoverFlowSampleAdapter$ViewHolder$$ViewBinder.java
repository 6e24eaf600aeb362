package com.norbevan.vcytravel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;

public class FancyCoverFlowSampleAdapter$ViewHolder$$ViewBinder<T extends FancyCoverFlowSampleAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FancyCoverFlowSampleAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The lookup is typed as SimpleDraweeView so the adapter can call setImageURI on the field
      // directly.
      target.sdv_privilege = finder.findRequiredViewAsType(source, R.id.sdv_privilege, "field 'sdv_privilege'", SimpleDraweeView.class);
      target.tv_coupons_detail = finder.findRequiredViewAsType(source, R.id.tv_coupons_detail, "field 'tv_coupons_detail'", TextView.class);
      target.tv_coupons_price = finder.findRequiredViewAsType(source, R.id.tv_coupons_price, "field 'tv_coupons_price'", TextView.class);
      target.tv_coupons_usetime = finder.findRequiredViewAsType(source, R.id.tv_coupons_usetime, "field 'tv_coupons_usetime'", TextView.class);
      target.tv_no_coupons = finder.findRequiredViewAsType(source, R.id.tv_no_coupons, "field 'tv_no_coupons'", TextView.class);
      target.imgDiscount = finder.findRequiredViewAsType(source, R.id.img_discount, "field 'imgDiscount'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.sdv_privilege = null;
      target.tv_coupons_detail = null;
      target.tv_coupons_price = null;
      target.tv_coupons_usetime = null;
      target.tv_no_coupons = null;
      target.imgDiscount = null;

      this.target = null;
    }
  }
}
