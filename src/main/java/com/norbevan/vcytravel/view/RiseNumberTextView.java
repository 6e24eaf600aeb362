/*
 * A TextView that counts up from 0 to a target number. withNumber and setDuration only store
 * values; start builds a new ValueAnimator that writes each animated int as text and slows down
 * near the end. Detaching from the window cancels the animation and leaves the final value shown.
 */
package com.norbevan.vcytravel.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

/**
 * 数字从0滚动增长到目标值的TextView：withNumber设目标值，setDuration设时长，start开始。
 */
public class RiseNumberTextView extends TextView {

    /**
     * Used when setDuration is never called.
     */
    private static final long DEFAULT_DURATION = 1000;

    private int number;
    private long duration = DEFAULT_DURATION;
    private ValueAnimator animator;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置要滚动到的数值
     */
    public RiseNumberTextView withNumber(int number) {
        this.number = number;
        return this;
    }

    /**
     * 设置滚动时长（毫秒）
     */
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * 从0开始滚动到目标值，结束时显示的正好是目标值
     */
    public void start() {
        // Cancelling the earlier animator keeps two animators from writing the text at once when
        // start is called again.
        if (animator != null) {
            animator.cancel();
        }
        // A negative number counts down from 0 instead, and 0 leaves the text at "0" for the whole
        // duration.
        animator = ValueAnimator.ofInt(0, number);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        // Sets the starting text at once, before the first animation frame arrives.
        setText("0");
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // animator stays non-null after it finishes, so detaching always writes number; that
        // equals the animation's end value anyway.
        if (animator != null) {
            animator.cancel();
            // 取消时直接显示最终值
            setText(String.valueOf(number));
        }
    }
}
