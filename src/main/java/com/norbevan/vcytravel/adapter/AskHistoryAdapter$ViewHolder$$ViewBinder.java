/*
 * Fills the seven view fields of an AskHistoryAdapter row holder by required lookups in the
 * source, and nulls them all on unbind. The fields are time, name, status, code, head image,
 * service name and the evaluate button text. The InnerUnbinder constructor performs the lookups
 * and keeps the target, so that same object is the one that clears them later.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class AskHistoryAdapter$ViewHolder$$ViewBinder<T extends AskHistoryAdapter.ViewHolder>
    implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * target stays non-null only while the bindings are in place.
   */
  protected static class InnerUnbinder<T extends AskHistoryAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each id must exist in the source and be of the named view type; the quoted field name
      // labels the error raised otherwise.
      target.mTextTime = finder.findRequiredViewAsType(source, R.id.item_time, "field 'mTextTime'", TextView.class);
      target.mTextName = finder.findRequiredViewAsType(source, R.id.item_name, "field 'mTextName'", TextView.class);
      target.mTextStatus = finder.findRequiredViewAsType(source, R.id.item_status, "field 'mTextStatus'", TextView.class);
      target.mTextId = finder.findRequiredViewAsType(source, R.id.item_id, "field 'mTextId'", TextView.class);
      target.mImageHead = finder.findRequiredViewAsType(source, R.id.item_head, "field 'mImageHead'", ImageView.class);
      target.mTextServiceName = finder.findRequiredViewAsType(source, R.id.item_service_name, "field 'mTextServiceName'", TextView.class);
      target.mTextBtnEvaluate = finder.findRequiredViewAsType(source, R.id.item_text_btn_to_evaluate, "field 'mTextBtnEvaluate'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one nulled target below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTextTime = null;
      target.mTextName = null;
      target.mTextStatus = null;
      target.mTextId = null;
      target.mImageHead = null;
      target.mTextServiceName = null;
      target.mTextBtnEvaluate = null;

      this.target = null;
    }
  }
}
