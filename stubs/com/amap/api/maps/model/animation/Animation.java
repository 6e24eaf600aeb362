// Stand-in for AMap's com.amap.api.maps.model.animation.Animation: the animation settings a
// marker keeps (duration, interpolator). Own code written from the callers.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {

    private long duration;
    private Interpolator interpolator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
