/*
 * Binds the eleven view fields of an EvaluateFragment (its three rating bars and their texts, the
 * feedback box, the commit and dismiss controls, the evaluation layout and the tag grid) to views
 * found by id in a source. bind hands the work to an InnerUnbinder whose constructor performs
 * every lookup. The same object later clears those fields in unbind, so binding and unbinding
 * always go through that one instance.
 */
package com.norbevan.vcytravel.fragment;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class EvaluateFragment$$ViewBinder<T extends EvaluateFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends EvaluateFragment> implements Unbinder {
    /**
     * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, so a view absent from the source or of another type fails binding
      // here, with the description naming the field.
      target.rbApp = finder.findRequiredViewAsType(source, R.id.rb_app, "field 'rbApp'", RatingBar.class);
      target.tvApp = finder.findRequiredViewAsType(source, R.id.tv_app, "field 'tvApp'", TextView.class);
      target.rbCar = finder.findRequiredViewAsType(source, R.id.rb_car, "field 'rbCar'", RatingBar.class);
      target.tvCar = finder.findRequiredViewAsType(source, R.id.tv_car, "field 'tvCar'", TextView.class);
      target.rbService = finder.findRequiredViewAsType(source, R.id.rb_service, "field 'rbService'", RatingBar.class);
      target.tvService = finder.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
      target.etFeedback = finder.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
      target.tvCommit = finder.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
      target.llEvaluate = finder.findRequiredViewAsType(source, R.id.ll_evaluate, "field 'llEvaluate'", LinearLayout.class);
      target.rlDismiss = finder.findRequiredViewAsType(source, R.id.rl_dismiss, "field 'rlDismiss'", RelativeLayout.class);
      target.mGridView = finder.findRequiredViewAsType(source, R.id.frag_evaluation_grid, "field 'mGridView'", GridView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind twice throws, since the first call nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields drops the fragment's references to these views once unbound.
      target.rbApp = null;
      target.tvApp = null;
      target.rbCar = null;
      target.tvCar = null;
      target.rbService = null;
      target.tvService = null;
      target.etFeedback = null;
      target.tvCommit = null;
      target.llEvaluate = null;
      target.rlDismiss = null;
      target.mGridView = null;

      this.target = null;
    }
  }
}
