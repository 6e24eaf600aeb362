/*
 * Binds AskHelpActivity's grid and ask button from source in the InnerUnbinder constructor, and
 * sets both fields to null in unbind. unbind may run only once, because the cleared target makes a
 * second call throw.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class AskHelpActivity$$ViewBinder<T extends AskHelpActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AskHelpActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Both lookups are required, so binding fails if either id is missing from the layout or
      // belongs to a view of another type.
      target.mGridView = finder.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
      target.mTextBtnToAsk = finder.findRequiredViewAsType(source, R.id.act_ask_help_text_btn_to_ask, "field 'mTextBtnToAsk'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mGridView = null;
      target.mTextBtnToAsk = null;

      this.target = null;
    }
  }
}
