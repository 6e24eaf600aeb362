/*
 * Implements ButterKnife's ViewBinder for SelectCarAdapter.ViewHolderVeh. bind returns an
 * InnerUnbinder whose constructor looks up five views in source by id and writes them into the
 * holder's fields. Its unbind clears those fields again. Each lookup is a required one, expected
 * to fail with a message naming the field if the view is missing or of another type.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class SelectCarAdapter$ViewHolderVeh$$ViewBinder<T extends com.norbevan.vcytravel.adapter.SelectCarAdapter.ViewHolderVeh> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.norbevan.vcytravel.adapter.SelectCarAdapter.ViewHolderVeh> implements Unbinder {
        /**
         * Holds the bound holder until unbind; null afterwards marks the bindings as cleared.
         */
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Ids here must match the holder's @BindView annotations and the item_select_car
            // layout, or the required lookup fails at bind time.
            target.mImageCar = finder.findRequiredViewAsType(source, R.id.image_car, "field 'mImageCar'", ImageView.class);
            target.mTextCarType = finder.findRequiredViewAsType(source, R.id.text_car_type, "field 'mTextCarType'", TextView.class);
            target.mTextCarContent = finder.findRequiredViewAsType(source, R.id.text_car_content, "field 'mTextCarContent'", TextView.class);
            target.mTextMoney = finder.findRequiredViewAsType(source, R.id.text_money, "field 'mTextMoney'", TextView.class);
            target.mTextCarNum = finder.findRequiredViewAsType(source, R.id.text_car_num, "field 'mTextCarNum'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // unbind works once; the second call finds target null and throws, because the last
            // step clears it.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mImageCar = null;
            target.mTextCarType = null;
            target.mTextCarContent = null;
            target.mTextMoney = null;
            target.mTextCarNum = null;

            // Cleared last, so a failure while nulling fields would leave the unbinder still
            // holding the target.
            this.target = null;
        }
    }
}
