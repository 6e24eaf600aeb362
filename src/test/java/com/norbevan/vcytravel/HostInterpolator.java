package com.norbevan.vcytravel;

import android.graphics.Interpolator;

import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host adaptation (robolectric.properties): Robolectric's default graphics leave
 * android.graphics.Interpolator's native part empty, so a scroll bar that starts fading never
 * finishes and the main looper never idles. This one keeps the key frames and answers as the
 * framework does (linear between them).
 */
@Implements(Interpolator.class)
public class HostInterpolator {
    private final TreeMap<Integer, float[]> frames = new TreeMap<>();

    @Implementation
    protected void reset(int valueCount, int frameCount) {
        frames.clear();
    }

    @Implementation
    protected void setKeyFrame(int index, int msec, float[] values, float[] blend) {
        frames.put(msec, values.clone());
    }

    @Implementation
    protected Interpolator.Result timeToValues(int msec, float[] values) {
        if (frames.isEmpty()) return Interpolator.Result.FREEZE_END;
        Map.Entry<Integer, float[]> lo = frames.floorEntry(msec), hi = frames.ceilingEntry(msec);
        if (lo == null) {
            System.arraycopy(hi.getValue(), 0, values, 0, values.length);
            return Interpolator.Result.FREEZE_START;
        }
        if (hi == null) {
            System.arraycopy(lo.getValue(), 0, values, 0, values.length);
            return Interpolator.Result.FREEZE_END;
        }
        float t = hi.getKey().equals(lo.getKey()) ? 0 : (msec - lo.getKey()) / (float) (hi.getKey() - lo.getKey());
        for (int i = 0; i < values.length; i++) values[i] = lo.getValue()[i] + t * (hi.getValue()[i] - lo.getValue()[i]);
        return Interpolator.Result.NORMAL;
    }
}
