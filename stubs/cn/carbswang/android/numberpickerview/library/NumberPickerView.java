/*
 * Stand-in for NumberPickerView (cn.carbswang.android.numberpickerview.library, not served): a
 * scroll wheel of values, here Android's NumberPicker. The value is an index into the displayed
 * values; the listener hears every change of the wheel.
 */
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public NumberPickerView(Context context) {
        super(context);
        init();
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // a wheel of choices, not a text field
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null : new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPickerView.this, oldVal, newVal);
            }
        });
    }

    /**
     * New labels; the range is narrowed first when the old one is longer than the labels, so the
     * wheel never points past them.
     */
    @Override
    public void setDisplayedValues(String[] displayedValues) {
        if (displayedValues != null && getMaxValue() - getMinValue() + 1 > displayedValues.length) {
            super.setDisplayedValues(null);
            setMinValue(0);
            setMaxValue(Math.max(0, displayedValues.length - 1));
        }
        super.setDisplayedValues(displayedValues);
    }
}
