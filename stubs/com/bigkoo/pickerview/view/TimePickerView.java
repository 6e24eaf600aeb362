/*
 * Stand-in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView (not served): a time
 * picker laid over the activity (a dimmed layer with the picker at the bottom). It holds the app's
 * layout (setLayoutRes) and wheels of Android NumberPickers for the chosen units inside the range;
 * the wheels go into the layout's ViewGroup with id "timepicker" if it has one, else below it.
 * Turning a wheel reports to OnTimeSelectChangeListener; returnData hands the wheels' time to
 * OnTimeSelectListener. Tapping the dimmed layer dismisses.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

import standin.widget.DateWheels;

public class TimePickerView {

    private final TimePickerBuilder mBuilder;
    private final ViewGroup mDecorView;
    private final FrameLayout mOverlay;
    private final View mContentView;
    private final DateWheels mWheels;

    public TimePickerView(TimePickerBuilder builder) {
        mBuilder = builder;
        Context context = builder.context;
        mDecorView = builder.decorView != null ? builder.decorView
                : (ViewGroup) ((Activity) context).findViewById(android.R.id.content);

        mWheels = new DateWheels(context);
        mWheels.setType(builder.type);
        if (builder.labels != null) mWheels.setLabels(builder.labels);
        mWheels.setTextSizeSp(builder.contentTextSizeSp);
        mWheels.setRange(builder.startDate, builder.endDate);
        mWheels.setValue(builder.date != null ? builder.date : Calendar.getInstance());
        mWheels.setOnChangeListener(new DateWheels.OnChangeListener() {
            @Override
            public void onChanged(Calendar value) {
                if (mBuilder.timeSelectChangeListener != null) {
                    mBuilder.timeSelectChangeListener.onTimeSelectChanged(value.getTime());
                }
            }
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setClickable(true);   // taps on the picker do not reach the dimmed layer
        ViewGroup wheelHolder = content;
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, content, false);
            content.addView(custom);
            int holderId = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
            View holder = holderId == 0 ? null : custom.findViewById(holderId);
            if (holder instanceof ViewGroup) wheelHolder = (ViewGroup) holder;
            if (builder.customListener != null) builder.customListener.customLayout(custom);
        }
        wheelHolder.addView(mWheels, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentView = content;

        mOverlay = new FrameLayout(context);
        mOverlay.setBackgroundColor(0x60000000);
        mOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mOverlay.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Turns the wheels to this time (kept inside the range). */
    public void setDate(Calendar date) {
        mWheels.setValue(date);
    }

    /** Hands the wheels' time to the OnTimeSelectListener. */
    public void returnData() {
        if (mBuilder.timeSelectListener != null) {
            mBuilder.timeSelectListener.onTimeSelect(mWheels.getValue().getTime(), mContentView);
        }
    }

    public void show() {
        if (mOverlay.getParent() == null) {
            mDecorView.addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (mOverlay.getParent() != null) ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
    }

    public boolean isShowing() {
        return mOverlay.getParent() != null;
    }
}
