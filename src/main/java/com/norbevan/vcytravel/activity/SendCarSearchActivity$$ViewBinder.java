/*
 * Binds three views of SendCarSearchActivity: the constructor looks up each view by id in the
 * source and stores it in the activity's package-visible field. The returned unbinder clears those
 * fields again. It can be used only once, because it forgets its target after clearing it.
 */
package com.norbevan.vcytravel.activity;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class SendCarSearchActivity$$ViewBinder<T extends SendCarSearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SendCarSearchActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails at bind time if the id is missing or the view has another
      // type; the quoted field name appears in that error.
      target.mEditBtnSearch = finder.findRequiredViewAsType(source, R.id.et_search, "field 'mEditBtnSearch'", EditText.class);
      target.mTextBtnCancel = finder.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTextBtnCancel'", TextView.class);
      target.mListViewAddress = finder.findRequiredViewAsType(source, R.id.list_view_address, "field 'mListViewAddress'", ListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call finds target already null and throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mEditBtnSearch = null;
      target.mTextBtnCancel = null;
      target.mListViewAddress = null;

      this.target = null;
    }
  }
}
