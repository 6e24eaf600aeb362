/*
 * Generated ButterKnife binder for ConfirmReturnCarActivity. bind hands the work to an
 * InnerUnbinder, whose constructor looks up each view by its resource id and stores it in the
 * matching field of the activity. unbind sets those same fields back to null. The binder keeps the
 * target so unbind can find it, and then drops it, which makes each InnerUnbinder good for one
 * unbind only.
 */
package com.norbevan.vcytravel.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;

/**
 * The type bound limits this binder to ConfirmReturnCarActivity and its subclasses, because the
 * field names it writes exist there.
 */
public class ConfirmReturnCarActivity$$ViewBinder<T extends ConfirmReturnCarActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen inside the InnerUnbinder constructor, so the fields are filled before
    // bind returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity only so that unbind can clear its view fields later.
   */
  protected static class InnerUnbinder<T extends ConfirmReturnCarActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required: ButterKnife fails if a view is absent or has the wrong type, and
     * the quoted field description appears in that failure message.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.llImageBack = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'llImageBack'", LinearLayout.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.tvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
      target.rlToolbar = finder.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
      target.etRemind = finder.findRequiredViewAsType(source, R.id.et_remind, "field 'etRemind'", EditText.class);
      target.tvReturn = finder.findRequiredViewAsType(source, R.id.tv_return, "field 'tvReturn'", Button.class);
      target.malfunctionPic1 = finder.findRequiredViewAsType(source, R.id.malfunction_pic1, "field 'malfunctionPic1'", SimpleDraweeView.class);
      target.malfunctionPic2 = finder.findRequiredViewAsType(source, R.id.malfunction_pic2, "field 'malfunctionPic2'", SimpleDraweeView.class);
      target.malfunctionPic3 = finder.findRequiredViewAsType(source, R.id.malfunction_pic3, "field 'malfunctionPic3'", SimpleDraweeView.class);
      // The three masking views are stored as plain View, so findRequiredView is used without a
      // type cast.
      target.idcardMasking1 = finder.findRequiredView(source, R.id.idcard_masking, "field 'idcardMasking1'");
      target.idcardMasking2 = finder.findRequiredView(source, R.id.idcard_masking2, "field 'idcardMasking2'");
      target.idcardMasking3 = finder.findRequiredView(source, R.id.idcard_masking3, "field 'idcardMasking3'");
      target.idcardRemainer1 = finder.findRequiredViewAsType(source, R.id.idcard_remainer, "field 'idcardRemainer1'", TextView.class);
      target.idcardRemainer2 = finder.findRequiredViewAsType(source, R.id.idcard_remainer2, "field 'idcardRemainer2'", TextView.class);
      target.idcardRemainer3 = finder.findRequiredViewAsType(source, R.id.idcard_remainer3, "field 'idcardRemainer3'", TextView.class);
      target.tvPicnum = finder.findRequiredViewAsType(source, R.id.tv_picnum, "field 'tvPicnum'", TextView.class);
      target.ll_upload = finder.findRequiredViewAsType(source, R.id.ll_upload, "field 'll_upload'", LinearLayout.class);
      target.ll_return_note = finder.findRequiredViewAsType(source, R.id.ll_return_note, "field 'll_return_note'", LinearLayout.class);
    }

    /**
     * Clears every field set in the constructor, so the activity does not keep views from a
     * destroyed layout.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws here instead of running silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.llImageBack = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.tvRight = null;
      target.rlToolbar = null;
      target.etRemind = null;
      target.tvReturn = null;
      target.malfunctionPic1 = null;
      target.malfunctionPic2 = null;
      target.malfunctionPic3 = null;
      target.idcardMasking1 = null;
      target.idcardMasking2 = null;
      target.idcardMasking3 = null;
      target.idcardRemainer1 = null;
      target.idcardRemainer2 = null;
      target.idcardRemainer3 = null;
      target.tvPicnum = null;
      target.ll_upload = null;
      target.ll_return_note = null;

      // Nulling the target is what makes the check above fail on any later unbind.
      this.target = null;
    }
  }
}
