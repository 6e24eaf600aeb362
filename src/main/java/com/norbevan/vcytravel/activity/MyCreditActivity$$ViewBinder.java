/*
 * Binds the credit screen's list, score counter, dial image and two scale labels to views in a
 * given source, and clears them again. The InnerUnbinder constructor does all five required, typed
 * lookups. unbind nulls those fields and then the target, so a second unbind throws.
 */
package com.norbevan.vcytravel.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.RiseNumberTextView;

public class MyCreditActivity$$ViewBinder<T extends MyCreditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyCreditActivity> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required, so a missing id or a view of another class fails the whole bind.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mListView = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mListView'", LRecyclerView.class);
      target.mTextUserCreditNum = finder.findRequiredViewAsType(source, R.id.act_my_credit_text_user_credit_num, "field 'mTextUserCreditNum'", RiseNumberTextView.class);
      target.mImageRouteImage = finder.findRequiredViewAsType(source, R.id.act_my_credit_image_route, "field 'mImageRouteImage'", ImageView.class);
      target.mTextHalfScore = finder.findRequiredViewAsType(source, R.id.act_my_credit_text_half_big_score, "field 'mTextHalfScore'", TextView.class);
      target.mTextBigScore = finder.findRequiredViewAsType(source, R.id.act_my_credit_text_big_score, "field 'mTextBigScore'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against clearing twice: target is null only after a finished unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListView = null;
      target.mTextUserCreditNum = null;
      target.mImageRouteImage = null;
      target.mTextHalfScore = null;
      target.mTextBigScore = null;

      this.target = null;
    }
  }
}
