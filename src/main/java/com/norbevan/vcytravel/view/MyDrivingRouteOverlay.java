/*
 * Draws a driving route with a car icon at its start; the superclass supplies the path data and
 * drawRoute, and this subclass only changes which markers addToMap adds.
 */
package com.norbevan.vcytravel.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.garsanex.dependencieslib.overlay.DrivingRouteOverlay;
import com.norbevan.vcytravel.R;

import java.util.List;

/**
 * 等车页的司机路线图层：起点（司机位置）画成车辆图标，不画终点标记
 * （上车点、下车点由页面自己标出），其余同DrivingRouteOverlay。
 */
public class MyDrivingRouteOverlay extends DrivingRouteOverlay {

    public MyDrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                                 List<LatLonPoint> throughPoints) {
        super(context, aMap, path, start, end, throughPoints);
    }

    @Override
    public void addToMap() {
        // When startPoint is null, only the route is drawn, with no car marker.
        if (startPoint != null) {
            // An anchor of 0.5, 0.5 centres the icon on the position, so the car sits on the point
            // itself.
            addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(startPoint)
                    .title(context.getString(R.string.route_overlay_car))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car)));
        }
        // super.addToMap is not called, so only the car marker and what drawRoute adds go on the
        // map.
        drawRoute();
    }
}
