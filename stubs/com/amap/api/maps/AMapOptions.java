// Stand-in for AMap's com.amap.api.maps.AMapOptions: settings a map fragment is created with.
// Own code written from the callers.
package com.amap.api.maps;

public class AMapOptions {

    private boolean tiltGesturesEnabled = true;

    public AMapOptions tiltGesturesEnabled(boolean enabled) {
        this.tiltGesturesEnabled = enabled;
        return this;
    }
}
