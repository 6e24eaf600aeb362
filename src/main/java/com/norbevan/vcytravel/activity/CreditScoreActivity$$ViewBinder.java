/*
 * Binds and clears the dashboard and the two hint text views that CreditScoreActivity uses. bind
 * returns an InnerUnbinder whose constructor finds each required view in source by id and type and
 * assigns it to the target's field. unbind nulls those fields and the stored target, so calling it
 * a second time throws.
 */
package com.norbevan.vcytravel.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.view.DashboardView;

public class CreditScoreActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.CreditScoreActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.CreditScoreActivity> implements Unbinder {
    /**
     * The stored target acts as the cleared flag: non-null while bound, null once unbind has run.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The view at this id must be a DashboardView, or the typed lookup fails.
      target.mDashboardView = finder.findRequiredViewAsType(source, R.id.dash_board_view, "field 'mDashboardView'", DashboardView.class);
      target.mTextHint1 = finder.findRequiredViewAsType(source, R.id.act_credit_score_text_hint1, "field 'mTextHint1'", TextView.class);
      target.mTextHint2 = finder.findRequiredViewAsType(source, R.id.act_credit_score_text_hint2, "field 'mTextHint2'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeated call fails instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mDashboardView = null;
      target.mTextHint1 = null;
      target.mTextHint2 = null;

      this.target = null;
    }
  }
}
