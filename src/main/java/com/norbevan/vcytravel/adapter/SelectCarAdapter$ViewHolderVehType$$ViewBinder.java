/*
 * Implements ButterKnife's ViewBinder for SelectCarAdapter.ViewHolderVehType. bind creates an
 * InnerUnbinder that looks up four views by id in source and assigns them to the holder's fields.
 * Its unbind sets those fields back to null.
 */
package com.norbevan.vcytravel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

public class SelectCarAdapter$ViewHolderVehType$$ViewBinder<T extends com.norbevan.vcytravel.adapter.SelectCarAdapter.ViewHolderVehType> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.norbevan.vcytravel.adapter.SelectCarAdapter.ViewHolderVehType> implements Unbinder {
        /**
         * Non-null from construction until unbind; its null state is what makes a repeated unbind
         * throw.
         */
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // These ids, including text_veh_structure, must exist in the item_select_car_type
            // layout, since each lookup is required.
            target.mImageCar = finder.findRequiredViewAsType(source, R.id.image_car, "field 'mImageCar'", ImageView.class);
            target.mTextCarType = finder.findRequiredViewAsType(source, R.id.text_car_type, "field 'mTextCarType'", TextView.class);
            target.mTextVehStructure = finder.findRequiredViewAsType(source, R.id.text_veh_structure, "field 'mTextVehStructure'", TextView.class);
            target.mTextMoney = finder.findRequiredViewAsType(source, R.id.text_money, "field 'mTextMoney'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind call throws here, because the first cleared the target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mImageCar = null;
            target.mTextCarType = null;
            target.mTextVehStructure = null;
            target.mTextMoney = null;

            this.target = null;
        }
    }
}
