// Stand-in for AMap's com.amap.api.maps.LocationSource: the app's location provider for the map's
// location dot. AMap.setMyLocationEnabled(true) activates it with a listener that takes the fixes.
// Own code written from the callers.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
