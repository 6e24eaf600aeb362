/*
 * Binds the eight view fields of ChangeCarActivity, covering the toolbar parts, the order number,
 * the reason input and the confirm button, to views found by id. It clears them again on unbind.
 * bind returns an InnerUnbinder that performs every required lookup in its constructor and holds
 * the target. unbind nulls each field and then the reference, so a second call throws.
 */
package com.norbevan.vcytravel.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class ChangeCarActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.ChangeCarActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups run eagerly in the constructor. A missing or wrongly typed view fails there,
    // naming the field in the quoted text.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.ChangeCarActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The toolbar views are bound here as well, so the activity's layout must contain them.
      target.llImageBack = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'llImageBack'", LinearLayout.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.tvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
      target.rlToolbar = finder.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
      target.tvOrderNo = finder.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
      target.etChangeReason = finder.findRequiredViewAsType(source, R.id.et_change_reason, "field 'etChangeReason'", EditText.class);
      target.tvReturnConfirm = finder.findRequiredViewAsType(source, R.id.tv_return_confirm, "field 'tvReturnConfirm'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran; repeating it is reported as an error.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.llImageBack = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.tvRight = null;
      target.rlToolbar = null;
      target.tvOrderNo = null;
      target.etChangeReason = null;
      target.tvReturnConfirm = null;

      // Releasing the target stops this unbinder from keeping the activity reachable.
      this.target = null;
    }
  }
}
