// Stand-in for AMap's com.amap.api.maps.TextureMapView (the map view drawn on a TextureView). AMap's
// native engine does not run here; this is a plain Android view over a stand-in AMap (see
// BaseMapView, AMap). Own code written from the callers.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends BaseMapView {

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
