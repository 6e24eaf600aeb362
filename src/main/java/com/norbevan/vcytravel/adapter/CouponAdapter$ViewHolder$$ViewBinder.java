/*
 * Connects a CouponAdapter.ViewHolder to its inflated coupon row. The constructor looks up eleven
 * views by id in source: the text labels, the discount, used-stamp and check-mark images, and the
 * parent RelativeLayout. It stores each one in the matching holder field. unbind reverses this by
 * nulling the same eleven fields and then the target, after which the unbinder cannot be used
 * again.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class CouponAdapter$ViewHolder$$ViewBinder<T extends CouponAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CouponAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A view that is absent or has another type makes the lookup fail and report the quoted
      // field name, so the layout must contain every one of these ids.
      target.tvMark = finder.findRequiredViewAsType(source, R.id.tv_mark, "field 'tvMark'", TextView.class);
      target.tvDiscountAccount = finder.findRequiredViewAsType(source, R.id.tv_discount_account, "field 'tvDiscountAccount'", TextView.class);
      target.imgDiscount = finder.findRequiredViewAsType(source, R.id.img_discount, "field 'imgDiscount'", ImageView.class);
      target.couponContent = finder.findRequiredViewAsType(source, R.id.coupon_content, "field 'couponContent'", TextView.class);
      target.txt = finder.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
      target.couponTitle = finder.findRequiredViewAsType(source, R.id.coupon_title, "field 'couponTitle'", TextView.class);
      target.coupinInDate = finder.findRequiredViewAsType(source, R.id.coupin_in_date, "field 'coupinInDate'", TextView.class);
      target.imgUsed = finder.findRequiredViewAsType(source, R.id.img_used, "field 'imgUsed'", ImageView.class);
      target.coupinRule = finder.findRequiredViewAsType(source, R.id.coupin_rule, "field 'coupinRule'", TextView.class);
      target.rlCouponParent = finder.findRequiredViewAsType(source, R.id.rl_coupon_parent, "field 'rlCouponParent'", RelativeLayout.class);
      // This check-mark image is the one the adapter shows or hides from the coupon's check flag.
      target.mImageChecked = finder.findRequiredViewAsType(source, R.id.image_checked, "field 'mImageChecked'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means this unbinder already ran; calling it again is an error.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvMark = null;
      target.tvDiscountAccount = null;
      target.imgDiscount = null;
      target.couponContent = null;
      target.txt = null;
      target.couponTitle = null;
      target.coupinInDate = null;
      target.imgUsed = null;
      target.coupinRule = null;
      target.rlCouponParent = null;
      target.mImageChecked = null;

      this.target = null;
    }
  }
}
