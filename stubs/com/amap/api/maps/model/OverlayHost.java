// Part of the AMap map stand-in (no class of this name in AMap's SDK): the map side that the
// markers and shapes below report to when they are removed, raised or change what is shown.
// Implemented inside com.amap.api.maps.AMap. Own code.
package com.amap.api.maps.model;

public interface OverlayHost {

    void removeOverlay(Object overlay);

    void showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);

    float topZIndex();

    /** 覆盖物变化后重画地图 */
    void overlayChanged();
}
