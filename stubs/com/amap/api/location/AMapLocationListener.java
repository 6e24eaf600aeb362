// Stand-in for AMap's com.amap.api.location.AMapLocationListener (AMap location SDK): receives the
// fixes (or errors) of an AMapLocationClient on the main thread. Own code written from the callers.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
