/*
 * Binds the nine view fields of CarOwnerOccupancyActivity to views looked up by id in a source,
 * and clears them again. bind creates an InnerUnbinder whose constructor does every lookup at
 * once. The unbinder keeps the target until unbind runs. unbind nulls each field and then its own
 * reference, so a second unbind throws.
 */
package com.norbevan.vcytravel.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.ScrollListView;

public class CarOwnerOccupancyActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.CarOwnerOccupancyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Every lookup uses ButterKnife's required-view call. A missing id or wrong view type fails at
    // that point, and the quoted field name identifies which view failed.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.CarOwnerOccupancyActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The field is filled from refresh_layout2, not refresh_layout. This id must match the one
      // in the activity's @BindView annotation.
      target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout2, "field 'mRefreshLayout'", SwipyRefreshLayout.class);
      target.mLayoutBtnAddCar1 = finder.findRequiredViewAsType(source, R.id.layout_btn_add_car1, "field 'mLayoutBtnAddCar1'", LinearLayout.class);
      target.mLlOwnerCar = finder.findRequiredViewAsType(source, R.id.ll_owner_car, "field 'mLlOwnerCar'", LinearLayout.class);
      target.mTvCarNum = finder.findRequiredViewAsType(source, R.id.tv_car_num, "field 'mTvCarNum'", TextView.class);
      target.mTvOrderNum = finder.findRequiredViewAsType(source, R.id.tv_order_num, "field 'mTvOrderNum'", TextView.class);
      target.mTvCarIncome = finder.findRequiredViewAsType(source, R.id.tv_car_income, "field 'mTvCarIncome'", TextView.class);
      target.mImageNoCar = finder.findRequiredViewAsType(source, R.id.image_no_car, "field 'mImageNoCar'", ImageView.class);
      target.mListViewOwnerCar = finder.findRequiredViewAsType(source, R.id.list_view_owner_car, "field 'mListViewOwnerCar'", ScrollListView.class);
      target.mTextDivide = finder.findRequiredViewAsType(source, R.id.tv_car_divide, "field 'mTextDivide'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks an unbinder that has already been used. Calling unbind twice is
      // treated as an error rather than ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRefreshLayout = null;
      target.mLayoutBtnAddCar1 = null;
      target.mLlOwnerCar = null;
      target.mTvCarNum = null;
      target.mTvOrderNum = null;
      target.mTvCarIncome = null;
      target.mImageNoCar = null;
      target.mListViewOwnerCar = null;
      target.mTextDivide = null;

      // Dropping the reference lets the activity be collected even if something still holds this
      // unbinder.
      this.target = null;
    }
  }
}
