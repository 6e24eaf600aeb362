/*
 * Looks up the list, search button and search field views in a given source and stores them in the
 * target activity's fields, and unbind later nulls the same fields again. bind returns an
 * InnerUnbinder whose constructor does the lookups. That object keeps the target until unbind, so
 * it can clear the fields once.
 */
package com.norbevan.vcytravel.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.norbevan.vcytravel.R;

public class HelpListActivity$$ViewBinder<T extends HelpListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HelpListActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
      target.mTextBtnSearch = finder.findRequiredViewAsType(source, R.id.act_help_list_text_btn_search, "field 'mTextBtnSearch'", TextView.class);
      target.mEditSearch = finder.findRequiredViewAsType(source, R.id.et_search, "field 'mEditSearch'", EditText.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call finds target already null and throws, so each binding can be cleared
      // once only.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRvList = null;
      target.mTextBtnSearch = null;
      target.mEditSearch = null;

      this.target = null;
    }
  }
}
