/*
 * Part of the stand-ins for Android-PickerView (com.bigkoo.pickerview) and feezu TimeSelector
 * (org.feezu.liuli.timeselector), both not served: a row of Android NumberPickers for year, month,
 * day, hour, minute and second, each shown or not, kept inside a [start, end] range. A change of
 * any wheel yields a valid date (day clamped to the month, value clamped to the range) and is
 * reported to the OnChangeListener.
 */
package standin.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DateWheels extends LinearLayout {

    public interface OnChangeListener {
        void onChanged(Calendar value);
    }

    public static final int YEAR = 0;
    public static final int MONTH = 1;
    public static final int DAY = 2;
    public static final int HOUR = 3;
    public static final int MINUTE = 4;
    public static final int SECOND = 5;

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] mWheels = new NumberPicker[6];
    private final String[] mLabels = {"", "", "", "", "", ""};
    private Calendar mStart;
    private Calendar mEnd;
    private Calendar mValue = Calendar.getInstance();
    private OnChangeListener mListener;

    public DateWheels(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mValue.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < mWheels.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onWheelChanged();
                }
            });
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mWheels[i] = wheel;
        }
        refresh();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        mListener = listener;
    }

    /** Which wheels show, in the order year, month, day, hour, minute, second. */
    public void setType(boolean[] shown) {
        for (int i = 0; i < mWheels.length; i++) {
            mWheels[i].setVisibility(i < shown.length && shown[i] ? View.VISIBLE : View.GONE);
        }
    }

    /** Text after each value, in the order of setType; null leaves a wheel's text as it is. */
    public void setLabels(String... labels) {
        for (int i = 0; i < labels.length && i < mLabels.length; i++) {
            if (labels[i] != null) mLabels[i] = labels[i];
        }
        refresh();
    }

    /** Either bound may be null (no bound). */
    public void setRange(Calendar start, Calendar end) {
        mStart = start == null ? null : (Calendar) start.clone();
        mEnd = end == null ? null : (Calendar) end.clone();
        if (mStart != null && mEnd != null && mEnd.before(mStart)) mEnd = (Calendar) mStart.clone();
        setValue(mValue);
    }

    public void setValue(Calendar value) {
        mValue = clamp((Calendar) value.clone());
        refresh();
    }

    public Calendar getValue() {
        return (Calendar) mValue.clone();
    }

    public void setWrap(boolean wrap) {
        for (NumberPicker wheel : mWheels) wheel.setWrapSelectorWheel(wrap);
    }

    /** A wheel that cannot be turned keeps its value. */
    public void setUnitEnabled(int unit, boolean enabled) {
        mWheels[unit].setEnabled(enabled);
    }

    public void setTextSizeSp(float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        for (NumberPicker wheel : mWheels) wheel.setTextSize(px);
    }

    private void onWheelChanged() {
        Calendar c = (Calendar) mValue.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, mWheels[YEAR].getValue());
        c.set(Calendar.MONTH, mWheels[MONTH].getValue() - 1);
        int day = Math.min(mWheels[DAY].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, mWheels[HOUR].getValue());
        c.set(Calendar.MINUTE, mWheels[MINUTE].getValue());
        c.set(Calendar.SECOND, mWheels[SECOND].getValue());
        mValue = clamp(c);
        refresh();
        if (mListener != null) mListener.onChanged(getValue());
    }

    private Calendar clamp(Calendar c) {
        if (mStart != null && c.before(mStart)) return (Calendar) mStart.clone();
        if (mEnd != null && c.after(mEnd)) return (Calendar) mEnd.clone();
        return c;
    }

    /** Sets each wheel's range (narrowed at the bounds of the range) and value. */
    private void refresh() {
        boolean atStart = mStart != null;
        boolean atEnd = mEnd != null;
        for (int i = 0; i < mWheels.length; i++) {
            int value = shown(i, mValue.get(FIELDS[i]));
            int min;
            int max;
            switch (i) {
                case YEAR:
                    min = mStart != null ? mStart.get(Calendar.YEAR) : value - 10;
                    max = mEnd != null ? mEnd.get(Calendar.YEAR) : value + 10;
                    break;
                case MONTH:
                    min = 1;
                    max = 12;
                    break;
                case DAY:
                    min = 1;
                    max = mValue.getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                case HOUR:
                    min = 0;
                    max = 23;
                    break;
                default:
                    min = 0;
                    max = 59;
                    break;
            }
            if (i > YEAR) {
                if (atStart) min = Math.max(min, shown(i, mStart.get(FIELDS[i])));
                if (atEnd) max = Math.min(max, shown(i, mEnd.get(FIELDS[i])));
            }
            set(mWheels[i], min, Math.max(min, max), value, mLabels[i]);
            // a lower wheel is narrowed only while every higher wheel sits on the bound
            atStart = atStart && value == shown(i, mStart.get(FIELDS[i]));
            atEnd = atEnd && value == shown(i, mEnd.get(FIELDS[i]));
        }
    }

    private static int shown(int unit, int calendarValue) {
        return unit == MONTH ? calendarValue + 1 : calendarValue;
    }

    private static void set(NumberPicker wheel, int min, int max, int value, String label) {
        String[] texts = new String[max - min + 1];
        for (int v = min; v <= max; v++) {
            texts[v - min] = (v < 10 ? "0" + v : String.valueOf(v)) + label;
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(min, Math.min(max, value)));
    }
}
