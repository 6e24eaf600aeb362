/*
 * Fills the six views of a WishRankAdapter.ViewHolder, four TextViews and two ImageViews, from its
 * row view, and clears them on unbind. bind delegates to InnerUnbinder, which does the lookups in
 * its constructor and keeps the holder until the one permitted unbind.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class WishRankAdapter$ViewHolder$$ViewBinder<T extends WishRankAdapter.ViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WishRankAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each call checks that the id exists in source and matches the requested class, so an
     * ImageView id read as a TextView would fail with the field's name in the message.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTextRanking = finder.findRequiredViewAsType(source, R.id.text_ranking, "field 'mTextRanking'", TextView.class);
      target.mImageHead = finder.findRequiredViewAsType(source, R.id.image_head, "field 'mImageHead'", ImageView.class);
      target.mTextUserName = finder.findRequiredViewAsType(source, R.id.text_user_name, "field 'mTextUserName'", TextView.class);
      target.mTextUserPhone = finder.findRequiredViewAsType(source, R.id.text_user_phone, "field 'mTextUserPhone'", TextView.class);
      target.mImageIsSelf = finder.findRequiredViewAsType(source, R.id.image_is_self, "field 'mImageIsSelf'", ImageView.class);
      target.mTextWishNum = finder.findRequiredViewAsType(source, R.id.text_wish_num, "field 'mTextWishNum'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After the first unbind target is null, so repeating the call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTextRanking = null;
      target.mImageHead = null;
      target.mTextUserName = null;
      target.mTextUserPhone = null;
      target.mImageIsSelf = null;
      target.mTextWishNum = null;

      this.target = null;
    }
  }
}
