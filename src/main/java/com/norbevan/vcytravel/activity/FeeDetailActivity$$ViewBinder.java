/*
 * Connects the twenty-two views of FeeDetailActivity's fee screen to its fields and releases them
 * again. bind returns an InnerUnbinder whose constructor looks up each id in the source with
 * findRequiredViewAsType, casting to the expected widget type. unbind sets every one of those
 * fields back to null before dropping the activity reference.
 */
package com.norbevan.vcytravel.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

@SuppressWarnings("AnnotatorImplementation")
public class FeeDetailActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.FeeDetailActivity> implements ViewBinder<T> {
  @Override
  @SuppressWarnings("RestrictedApi")
  public Unbinder bind(Finder finder, T target, Object source) {
    // The finder and source are passed straight to the constructor, so all lookups happen at bind
    // time.
    return new com.norbevan.vcytravel.activity.FeeDetailActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.FeeDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required: an id missing from the layout makes the finder fail rather than
     * leave a field null, and the quoted field name is used in its message.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      // The car image field is bound to the order_logo_details id, whose name differs from the
      // field's.
      target.imgCar = finder.findRequiredViewAsType(source, R.id.order_logo_details, "field 'imgCar'", ImageView.class);
      target.mTvBrand = finder.findRequiredViewAsType(source, R.id.tv_brand, "field 'mTvBrand'", TextView.class);
      target.mTvFeeSummarize = finder.findRequiredViewAsType(source, R.id.tv_fee_summarize, "field 'mTvFeeSummarize'", TextView.class);
      // The seven tier fields map to tv_fee_1 through tv_fee_7 in order; the activity fills them
      // with the half-hour to six-hour prices.
      target.mTvFee1 = finder.findRequiredViewAsType(source, R.id.tv_fee_1, "field 'mTvFee1'", TextView.class);
      target.mTvFee2 = finder.findRequiredViewAsType(source, R.id.tv_fee_2, "field 'mTvFee2'", TextView.class);
      target.mTvFee3 = finder.findRequiredViewAsType(source, R.id.tv_fee_3, "field 'mTvFee3'", TextView.class);
      target.mTvFee4 = finder.findRequiredViewAsType(source, R.id.tv_fee_4, "field 'mTvFee4'", TextView.class);
      target.mTvFee5 = finder.findRequiredViewAsType(source, R.id.tv_fee_5, "field 'mTvFee5'", TextView.class);
      target.mTvFee6 = finder.findRequiredViewAsType(source, R.id.tv_fee_6, "field 'mTvFee6'", TextView.class);
      target.mTvFee7 = finder.findRequiredViewAsType(source, R.id.tv_fee_7, "field 'mTvFee7'", TextView.class);
      target.mLlTimeList = finder.findRequiredViewAsType(source, R.id.ll_time_list, "field 'mLlTimeList'", LinearLayout.class);
      target.tv_milefee = finder.findRequiredViewAsType(source, R.id.tv_milefee, "field 'tv_milefee'", TextView.class);
      target.tv_desc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
      target.tv_premium = finder.findRequiredViewAsType(source, R.id.tv_premium, "field 'tv_premium'", TextView.class);
      target.ll_permium = finder.findRequiredViewAsType(source, R.id.ll_permium, "field 'll_permium'", LinearLayout.class);
      target.ll_milage = finder.findRequiredViewAsType(source, R.id.ll_milage, "field 'll_milage'", LinearLayout.class);
      target.ll_service = finder.findRequiredViewAsType(source, R.id.ll_service, "field 'll_service'", LinearLayout.class);
      target.tv_service = finder.findRequiredViewAsType(source, R.id.tv_service, "field 'tv_service'", TextView.class);
      target.ll_shichang = finder.findRequiredViewAsType(source, R.id.ll_shichang, "field 'll_shichang'", LinearLayout.class);
      target.tv_fee_day = finder.findRequiredViewAsType(source, R.id.tv_fee_day, "field 'tv_fee_day'", TextView.class);
      target.ll_desc = finder.findRequiredViewAsType(source, R.id.ll_desc, "field 'll_desc'", LinearLayout.class);
      target.ll_time_minute = finder.findRequiredViewAsType(source, R.id.ll_time_minute, "field 'll_time_minute'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice throws, since the first call leaves target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are nulled in the same order they were bound, so any field added to the constructor
      // needs a matching line here.
      target.imgCar = null;
      target.mTvBrand = null;
      target.mTvFeeSummarize = null;
      target.mTvFee1 = null;
      target.mTvFee2 = null;
      target.mTvFee3 = null;
      target.mTvFee4 = null;
      target.mTvFee5 = null;
      target.mTvFee6 = null;
      target.mTvFee7 = null;
      target.mLlTimeList = null;
      target.tv_milefee = null;
      target.tv_desc = null;
      target.tv_premium = null;
      target.ll_permium = null;
      target.ll_milage = null;
      target.ll_service = null;
      target.tv_service = null;
      target.ll_shichang = null;
      target.tv_fee_day = null;
      target.ll_desc = null;
      target.ll_time_minute = null;

      // Clearing target marks the binder as used and stops it keeping the activity reachable.
      this.target = null;
    }
  }
}
