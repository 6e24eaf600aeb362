/*
 * A Gallery subclass that, on each draw, computes a transformation for every child from that
 * child's horizontal offset from the view's center. The offset divided by actionDistance and
 * clamped to -1..1 drives the rotation with its sign, and its absolute value drives fading,
 * desaturation and scaling. The selected child is drawn last through the custom drawing order, and
 * setAdapter requires a FancyCoverFlowAdapter so that each child is a FancyCoverFlowItemWrapper
 * whose saturation can be set.
 */
package com.garsanex.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * 封面流：横向 Gallery，选中项居中，两侧的项按离中心的远近变淡、变灰、缩小、绕竖轴转动。
 * 效果量 = 项中心到控件中心的距离 / actionDistance（最多为 1）；actionDistance 为
 * {@link #ACTION_DISTANCE_AUTO} 时取一项的宽度加间距，即相邻项受到全部效果。
 * 适配器须是 FancyCoverFlowAdapter（它把每项包进能调饱和度的容器）。
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    /**
     * This sentinel means the effect distance follows each child's width plus spacing instead of a
     * fixed pixel count.
     */
    public static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

    private float unselectedAlpha = 0.3f;
    private float unselectedSaturation = 1.0f;
    private float unselectedScale = 0.75f;
    private int maxRotation = 75;
    private float scaleDownGravity = 0.5f;
    private int actionDistance = ACTION_DISTANCE_AUTO;
    /**
     * Local copy of the value passed to setSpacing, used for the automatic distance.
     */
    private int spacing;

    /**
     * One Camera is shared by all children, so getChildStaticTransformation saves and restores it
     * around each rotation to keep angles from building up.
     */
    private final Camera camera = new Camera();

    public FancyCoverFlow(Context context) {
        super(context);
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Static transformations make Gallery ask getChildStaticTransformation for each child, and
        // the drawing-order flag makes it use getChildDrawingOrder.
        setStaticTransformationsEnabled(true);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // Any other adapter throws at once, because its children would lack the wrapper that
        // saturation changes need.
        if (!(adapter instanceof FancyCoverFlowAdapter)) {
            throw new ClassCastException("FancyCoverFlow needs a FancyCoverFlowAdapter");
        }
        super.setAdapter(adapter);
    }

    /** 未选中项的不透明度，0 到 1。 */
    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        // Gallery also receives the value, and the local copy drives the fade computed here.
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    /** 未选中项的饱和度，0 为灰度，1 为原色。 */
    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    /** 未选中项的缩放比例。 */
    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    /** 未选中项绕竖轴的最大转角（度）。 */
    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    /** 缩小时的竖直基准：0 贴顶，0.5 居中，1 贴底。 */
    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    /** 离中心多远（像素）时效果用足。 */
    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    @Override
    public void setSpacing(int spacing) {
        super.setSpacing(spacing);
        this.spacing = spacing;
    }

    /** 选中项最后画，盖在两侧项之上。 */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Example: 5 children with the selected one at index 2 are drawn in the order 0, 1, 3, 4,
        // 2. Indexes at or after the selected one shift up by one, and the last slot goes to the
        // selected child; a selection outside the visible children keeps the default order.
        int selected = getSelectedItemPosition() - getFirstVisiblePosition();
        if (selected < 0 || selected >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return selected;
        }
        return i >= selected ? i + 1 : i;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // The Transformation object is reused across calls, so it is cleared before alpha and
        // matrix are set.
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);

        int width = child.getWidth();
        int height = child.getHeight();
        float childCenter = child.getLeft() + width / 2f;
        float center = getWidth() / 2f;
        // Example: width 200, spacing 20 and the automatic distance give 220. A child centered 110
        // px right of center has amount 0.5, so with the defaults alpha is 1 - 0.7 × 0.5 = 0.65,
        // scale is 0.875 and rotation is -37.5 degrees.
        float distance = actionDistance == ACTION_DISTANCE_AUTO ? width + spacing : actionDistance;
        // A zero or negative distance falls back to the child width, at least 1, so the division
        // below never divides by zero.
        if (distance <= 0) {
            distance = Math.max(width, 1);
        }
        float amount = Math.max(-1f, Math.min(1f, (childCenter - center) / distance));
        float strength = Math.abs(amount);

        if (unselectedAlpha != 1) {
            t.setAlpha(1 - (1 - unselectedAlpha) * strength);
        }
        if (child instanceof FancyCoverFlowItemWrapper) {
            ((FancyCoverFlowItemWrapper) child).setSaturation(1 - (1 - unselectedSaturation) * strength);
        }

        Matrix matrix = t.getMatrix();
        if (maxRotation != 0) {
            camera.save();
            camera.rotateY(-maxRotation * amount);
            camera.getMatrix(matrix);
            camera.restore();
            // The camera rotates about the origin, so the matrix is shifted by half the child's
            // size before and after to turn the child about its own center.
            matrix.preTranslate(-width / 2f, -height / 2f);
            matrix.postTranslate(width / 2f, height / 2f);
        }
        if (unselectedScale != 1) {
            float scale = 1 - (1 - unselectedScale) * strength;
            float pivotY = height * scaleDownGravity;
            // Scaling is applied after the rotation, around the horizontal middle and a vertical
            // pivot placed by scaleDownGravity.
            matrix.postScale(scale, scale, width / 2f, pivotY);
        }
        return true;
    }

    /**
     * 封面流项的布局参数（宽高像素）。
     */
    public static class LayoutParams extends Gallery.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
