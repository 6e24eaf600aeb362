/*
 * Connects fourteen of the activity's view fields to views looked up by resource id, and later
 * releases them. bind passes the finder, target and source to InnerUnbinder, whose constructor
 * does every lookup at once. unbind then nulls the same fields and drops the target, so it can run
 * only once per bind.
 */
package com.norbevan.vcytravel.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;

public class UserWaitAnswerActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.UserWaitAnswerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The lookups happen in the constructor, so every field is already set when bind returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.UserWaitAnswerActivity> implements Unbinder {
    /**
     * Holds the target between bind and unbind; a null target means the bindings were already
     * cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup requires the view to exist and to be of the given class; the quoted text names
      // the field in the error raised otherwise.
      target.mHeadView = finder.findRequiredViewAsType(source, R.id.iv_my_portrait, "field 'mHeadView'", SimpleDraweeView.class);
      target.mTextName = finder.findRequiredViewAsType(source, R.id.act_user_wait_answer_text_name, "field 'mTextName'", TextView.class);
      target.mTextPhone = finder.findRequiredViewAsType(source, R.id.act_user_wait_answer_text_phone, "field 'mTextPhone'", TextView.class);
      target.mTextServiceNum = finder.findRequiredViewAsType(source, R.id.act_user_wait_answer_text_service_num, "field 'mTextServiceNum'", TextView.class);
      target.mTextTime = finder.findRequiredViewAsType(source, R.id.act_user_wait_answer_text_time, "field 'mTextTime'", TextView.class);
      target.mTextBtnAnswer = finder.findRequiredViewAsType(source, R.id.act_user_wait_answer_text_btn_answer, "field 'mTextBtnAnswer'", Button.class);
      target.mRatingBar = finder.findRequiredViewAsType(source, R.id.rb_car, "field 'mRatingBar'", RatingBar.class);
      target.mEditNum = finder.findRequiredViewAsType(source, R.id.act_user_wait_answer_edit_num, "field 'mEditNum'", EditText.class);
      target.mTextHint = finder.findRequiredViewAsType(source, R.id.act_user_wait_answer_text_hint, "field 'mTextHint'", TextView.class);
      target.mImageBtnCall = finder.findRequiredViewAsType(source, R.id.act_user_wait_answer_image_btn_call, "field 'mImageBtnCall'", ImageView.class);
      target.mLayoutWishNum = finder.findRequiredViewAsType(source, R.id.act_user_wait_answer_layout_wish_num, "field 'mLayoutWishNum'", LinearLayout.class);
      target.mTextWishNum = finder.findRequiredViewAsType(source, R.id.act_user_wait_answer_text_wish_num, "field 'mTextWishNum'", TextView.class);
      target.mLayoutPutWish = finder.findRequiredViewAsType(source, R.id.act_user_wait_answer_layout_put_wish, "field 'mLayoutPutWish'", LinearLayout.class);
      target.mSrl = finder.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call to unbind fails here instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clears the same fourteen fields that the constructor set, so the activity keeps no view
      // references afterward.
      target.mHeadView = null;
      target.mTextName = null;
      target.mTextPhone = null;
      target.mTextServiceNum = null;
      target.mTextTime = null;
      target.mTextBtnAnswer = null;
      target.mRatingBar = null;
      target.mEditNum = null;
      target.mTextHint = null;
      target.mImageBtnCall = null;
      target.mLayoutWishNum = null;
      target.mTextWishNum = null;
      target.mLayoutPutWish = null;
      target.mSrl = null;

      // Dropping the target marks this unbinder as used, which the check above relies on.
      this.target = null;
    }
  }
}
