/*
 * Makes the first child a header that expands or collapses the remaining children by switching
 * them between VISIBLE and GONE. When the layout has already been laid out and its height is
 * wrap_content, toggle animates the height from the old value to the newly measured one over 200
 * ms and then restores wrap_content. In every other case the switch is immediate.
 */
package com.norbevan.vcytravel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 可展开/收起的竖直布局：第一个子View是标题栏，点击它展开或收起其余子View（内容），
 * 内容初始为收起。标题栏在展开时处于selected状态（可用selector换箭头）。
 * 只有一个子View时就是普通的LinearLayout。
 */
public class ExpandableLayout extends LinearLayout {

    private static final long ANIM_DURATION = 200;

    private boolean expanded;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With fewer than two children there is no header and content pair, so nothing is hidden
        // and no click is wired.
        if (getChildCount() < 2) {
            return;
        }
        // Starts collapsed to match expanded, which is false at first.
        showContent(false);
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    private void showContent(boolean show) {
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(show ? VISIBLE : GONE);
        }
        // The header's selected state mirrors expanded, so a selector on the header changes with
        // it.
        getChildAt(0).setSelected(show);
    }

    private void toggle() {
        if (animator != null) {
            // end() jumps the running animation to its end and runs its end listener, which
            // restores wrap_content before the new start height is read.
            animator.end();
        }
        expanded = !expanded;
        // Read before the visibility change, so it is the height still on screen.
        int startHeight = getHeight();
        // Visibility switches at once, so when collapsing, the content is already hidden while the
        // height shrinks.
        showContent(expanded);
        final ViewGroup.LayoutParams params = getLayoutParams();
        // 还没布局过或高度是固定值时，直接切换，不做动画
        if (startHeight <= 0 || params == null || params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            return;
        }
        // Measures the new content at the current width with unbounded height to find the target
        // height.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int endHeight = getMeasuredHeight();
        animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes a fixed height into the layout params, and setLayoutParams
                // then requests a new layout.
                params.height = (Integer) animation.getAnimatedValue();
                setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后恢复自适应高度
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Restoring wrap_content lets later changes to the content resize the layout
                // again.
                setLayoutParams(params);
                animator = null;
            }
        });
        animator.start();
    }
}
