/*
 * Fills the integral info activity's six view fields from the layout, ButterKnife style. bind
 * returns an InnerUnbinder whose constructor finds each required view by id in source, casts it to
 * the field's type and assigns it on the target. unbind nulls every one of those fields and
 * forgets the target, and a second call throws instead of clearing again.
 */
package com.norbevan.vcytravel.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.norbevan.vcytravel.R;

public class IntegralInfoActivity$$ViewBinder<T extends IntegralInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends IntegralInfoActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup stops binding with an error naming the quoted field if the id is absent or the
      // view has another type, so the fields after it stay unset.
      target.mTextCurIntegral = finder.findRequiredViewAsType(source, R.id.act_integral_info_text_integral_num, "field 'mTextCurIntegral'", TextView.class);
      target.mLayoutBtnHelp = finder.findRequiredViewAsType(source, R.id.act_integral_info_layout_btn_help, "field 'mLayoutBtnHelp'", RelativeLayout.class);
      target.mTextGiveIntegral = finder.findRequiredViewAsType(source, R.id.act_integral_text_charge_give_integral, "field 'mTextGiveIntegral'", TextView.class);
      target.mListView = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mListView'", LRecyclerView.class);
      target.mLayoutEmpty = finder.findRequiredViewAsType(source, R.id.act_integral_info_layout_empty, "field 'mLayoutEmpty'", RelativeLayout.class);
      target.mTextBtnRightTitle = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'mTextBtnRightTitle'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTextCurIntegral = null;
      target.mLayoutBtnHelp = null;
      target.mTextGiveIntegral = null;
      target.mListView = null;
      target.mLayoutEmpty = null;
      target.mTextBtnRightTitle = null;

      // Clearing the target is what makes a repeated unbind throw at the check above.
      this.target = null;
    }
  }
}
