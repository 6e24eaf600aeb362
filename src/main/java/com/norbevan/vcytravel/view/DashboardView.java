/*
 * Draws a credit score gauge: a grey 240° track, a blue progress arc proportional to the score
 * within 350–950, six tick labels inside the arc, and the score with its level name in the centre.
 * setCreditValueWithAnim animates creditValue from 350 to the clamped target and invalidates on
 * each frame, while onDraw derives everything from creditValue and the view size. The animator is
 * cancelled when a new value arrives and when the view leaves the window.
 */
package com.norbevan.vcytravel.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 芝麻信用分仪表盘：240°的圆弧，按分数（350~950）画出进度，中间显示分数和信用等级。
 */
public class DashboardView extends View {

    /** 芝麻分的上下限 */
    private static final int MIN_VALUE = 350;
    /**
     * The span MAX_VALUE - MIN_VALUE, 600, is the divisor in every mapping from score to angle.
     */
    private static final int MAX_VALUE = 950;
    /**
     * Canvas angles run clockwise from three o'clock, so the arc goes from 150° over the top to
     * 30°, leaving a gap at the bottom.
     */
    private static final float START_ANGLE = 150;
    private static final float SWEEP_ANGLE = 240;
    /** 分段刻度：较差/中等/良好/优秀/极好 的下限 */
    private static final int[] LEVEL_VALUES = {350, 550, 600, 650, 700};
    /**
     * Same order and length as LEVEL_VALUES; levelName indexes both arrays with the same index.
     */
    private static final String[] LEVEL_NAMES = {"信用较差", "信用中等", "信用良好", "信用优秀", "信用极好"};

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * Pixels per dp; every size below is given in dp and scaled by this value.
     */
    private final float density;

    /** 当前画出的分数（动画过程中逐步变化） */
    private int creditValue = MIN_VALUE;
    private ValueAnimator animator;

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(10 * density);
        arcPaint.setColor(Color.parseColor("#E6ECF5"));

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(10 * density);
        progressPaint.setColor(Color.parseColor("#2FAEFF"));

        tickPaint.setColor(Color.parseColor("#999999"));
        tickPaint.setTextSize(11 * density);
        tickPaint.setTextAlign(Paint.Align.CENTER);

        valuePaint.setColor(Color.parseColor("#333333"));
        valuePaint.setTextSize(44 * density);
        valuePaint.setFakeBoldText(true);
        valuePaint.setTextAlign(Paint.Align.CENTER);

        levelPaint.setColor(Color.parseColor("#2FAEFF"));
        levelPaint.setTextSize(16 * density);
        levelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 从最低分开始，动画转到给定的分数；超出350~950的值按边界显示
     */
    public void setCreditValueWithAnim(int value) {
        // Clamped so the animation and the arc never pass either end of the range.
        int target = Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
        if (animator != null) {
            animator.cancel();
        }
        // 分数越高转得越久，最长1.5秒
        long duration = 500 + (long) (1000f * (target - MIN_VALUE) / (MAX_VALUE - MIN_VALUE));
        // Starts from 350 every time. Duration example: a target of 650 gives 500 + 1000*300/600 =
        // 1000 ms, and 950 gives the maximum of 1500 ms.
        animator = ValueAnimator.ofInt(MIN_VALUE, target);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                creditValue = (Integer) animation.getAnimatedValue();
                // Redraws the view each frame with the new value.
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) (260 * density);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        // Height follows the resolved width: unconstrained at density 2, the view measures 520 by
        // 442 px.
        int height = resolveSize((int) (width * 0.85f), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke - 30 * density;
        // Space goes first to the stroke and 30 dp of margin; a view too small for that draws
        // nothing.
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // With a 520 by 442 px content area, a 20 px stroke and density 2: size = 442 - 20 - 60 =
        // 362, radius is 181, and cy = 10 + 30 + 181 = 221, so the top of the stroke sits 15 dp
        // below the top padding.
        float cy = getPaddingTop() + stroke / 2 + 15 * density + size / 2;
        float radius = size / 2;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // 底弧与进度弧
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        // Fraction of the range, 0 at 350 and 1 at 950; a score of 650 gives 0.5 and a 120° sweep.
        float progress = (float) (creditValue - MIN_VALUE) / (MAX_VALUE - MIN_VALUE);
        // At the starting value the sweep is zero, so the progress arc is skipped.
        if (progress > 0) {
            canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * progress, false, progressPaint);
        }

        // 分段刻度数值，画在弧内侧
        float labelRadius = radius - stroke - 12 * density;
        // Labels 350, 550, 600, 650 and 700, with 950 added below, each placed at its value's
        // angle.
        for (int levelValue : LEVEL_VALUES) {
            drawTick(canvas, cx, cy, labelRadius, levelValue);
        }
        drawTick(canvas, cx, cy, labelRadius, MAX_VALUE);

        // 中间的分数和等级
        canvas.drawText(String.valueOf(creditValue), cx, cy + valuePaint.getTextSize() / 3, valuePaint);
        // The level text sits 28 dp below the baseline of the score.
        canvas.drawText(levelName(creditValue), cx, cy + valuePaint.getTextSize() / 3 + 28 * density, levelPaint);
    }

    private void drawTick(Canvas canvas, float cx, float cy, float r, int value) {
        // Same mapping as the arc: 600 gives 150 + 240*250/600 = 250°, computed in float because
        // SWEEP_ANGLE is a float.
        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * (value - MIN_VALUE) / (MAX_VALUE - MIN_VALUE));
        float x = (float) (cx + r * Math.cos(angle));
        // cos and sin in y-down canvas coordinates match drawArc's clockwise angles, and adding a
        // third of the text size roughly centres each label on its point.
        float y = (float) (cy + r * Math.sin(angle)) + tickPaint.getTextSize() / 3;
        canvas.drawText(String.valueOf(value), x, y, tickPaint);
    }

    private static String levelName(int value) {
        String name = LEVEL_NAMES[0];
        // Keeps the last threshold that is not above value: 620 passes 350, 550 and 600, which
        // gives index 2.
        for (int i = 0; i < LEVEL_VALUES.length; i++) {
            if (value >= LEVEL_VALUES[i]) {
                name = LEVEL_NAMES[i];
            }
        }
        return name;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops frame updates that would otherwise keep invalidating a detached view.
        if (animator != null) {
            animator.cancel();
        }
    }
}
