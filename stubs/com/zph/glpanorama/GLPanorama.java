/*
 * Stand-in for GLPanorama (com.zph.glpanorama.GLPanorama, an OpenGL 360-degree image view; not
 * served): a plain ImageView that shows the panorama image flat (android:src in the layout),
 * centre-cropped.
 */
package com.zph.glpanorama;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GLPanorama extends ImageView {

    public GLPanorama(Context context) {
        this(context, null);
    }

    public GLPanorama(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
