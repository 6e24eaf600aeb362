// Stand-in for AMap's com.amap.api.maps.MapView: the map view used in layouts. AMap's native
// engine does not run here; this is a plain Android view over a stand-in AMap (see BaseMapView,
// AMap). Own code written from the callers.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends BaseMapView {

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
