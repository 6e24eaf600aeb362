/*
 * Binds the views of TakePhotoBeforeUseCarActivity to its fields, and later clears them. bind
 * returns an InnerUnbinder. Its constructor looks up each view id in the given source through the
 * Finder and assigns the view to the matching activity field. unbind sets the same seventeen
 * fields back to null. Both methods must stay in step with the activity's @BindView fields: a
 * field added there needs a lookup here and a null-out in unbind.
 */
package com.norbevan.vcytravel.activity;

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

public class TakePhotoBeforeUseCarActivity$$ViewBinder<T extends com.norbevan.vcytravel.activity.TakePhotoBeforeUseCarActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
      // The views are looked up straight away in the constructor, so a missing id fails during
      // bind rather than at first use.
      return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.norbevan.vcytravel.activity.TakePhotoBeforeUseCarActivity> implements Unbinder {
        protected T target;

        /**
         * Keeps the target so that unbind can reach the same activity instance later. The target
         * is held only until unbind runs.
         */
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType fails with an exception if the id is missing from the layout
            // or the view is not of the given class. The quoted field name is only used in that
            // error message.
            target.llImageBack = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'llImageBack'", LinearLayout.class);
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
            target.tvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
            target.rlToolbar = finder.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
            target.etMalfunctionCarnum = finder.findRequiredViewAsType(source, R.id.et_malfunction_carnum, "field 'etMalfunctionCarnum'", EditText.class);
            target.tvPicnum = finder.findRequiredViewAsType(source, R.id.tv_picnum, "field 'tvPicnum'", TextView.class);
            target.malfunctionPic1 = finder.findRequiredViewAsType(source, R.id.malfunction_pic1, "field 'malfunctionPic1'", SimpleDraweeView.class);
            target.malfunctionPic2 = finder.findRequiredViewAsType(source, R.id.malfunction_pic2, "field 'malfunctionPic2'", SimpleDraweeView.class);
            target.malfunctionPic3 = finder.findRequiredViewAsType(source, R.id.malfunction_pic3, "field 'malfunctionPic3'", SimpleDraweeView.class);
            target.tv_confirm = finder.findRequiredViewAsType(source, R.id.photo_confirm, "field 'tv_confirm'", TextView.class);
            // The masking views are typed as plain View in the activity, so the untyped lookup is
            // enough and no cast is checked.
            target.idcardMasking1 = finder.findRequiredView(source, R.id.idcard_masking, "field 'idcardMasking1'");
            target.idcardMasking2 = finder.findRequiredView(source, R.id.idcard_masking2, "field 'idcardMasking2'");
            target.idcardMasking3 = finder.findRequiredView(source, R.id.idcard_masking3, "field 'idcardMasking3'");
            target.idcardRemainer1 = finder.findRequiredViewAsType(source, R.id.idcard_remainer, "field 'idcardRemainer1'", TextView.class);
            target.idcardRemainer2 = finder.findRequiredViewAsType(source, R.id.idcard_remainer2, "field 'idcardRemainer2'", TextView.class);
            target.idcardRemainer3 = finder.findRequiredViewAsType(source, R.id.idcard_remainer3, "field 'idcardRemainer3'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran once, so a second call fails loudly instead
            // of doing nothing silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.llImageBack = null;
            target.tvTitle = null;
            target.ivRight = null;
            target.tvRight = null;
            target.rlToolbar = null;
            target.etMalfunctionCarnum = null;
            target.tvPicnum = null;
            target.malfunctionPic1 = null;
            target.malfunctionPic2 = null;
            target.malfunctionPic3 = null;
            target.tv_confirm = null;
            target.idcardMasking1 = null;
            target.idcardMasking2 = null;
            target.idcardMasking3 = null;
            target.idcardRemainer1 = null;
            target.idcardRemainer2 = null;
            target.idcardRemainer3 = null;

            // Dropping the target reference is also the marker the check above relies on to detect
            // a repeated unbind.
            this.target = null;
        }
    }
}
