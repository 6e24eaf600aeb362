/*
 * Wraps a BottomSheetDialog in an AppCompatDialogFragment, so subclasses get a bottom sheet that
 * uses the fragment's theme and can find a callback through getDialogListener.
 */
package com.norbevan.vcytravel.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDialogFragment;

/**
 * 底部弹窗dialog
 *
 */

public class BottomSheetDialogFragment extends AppCompatDialogFragment {

    public BottomSheetDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), getTheme());
    }

    /**
     * Checks the target fragment first and the host activity second, and returns the first one
     * assignable to clazz, or null when neither is.
     */
    protected <T> T getDialogListener(Class<T> clazz) {
        Fragment f = getTargetFragment();
        if (f != null && clazz.isAssignableFrom(f.getClass())) {
            return (T) f;
        }
        if (getActivity() != null && clazz.isAssignableFrom(getActivity().getClass())) {
            return (T) getActivity();
        }
        // No listener was found
        return null;
    }

}
