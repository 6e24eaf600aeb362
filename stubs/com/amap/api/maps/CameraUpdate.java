// Stand-in for AMap's com.amap.api.maps.CameraUpdate: a camera change made by CameraUpdateFactory
// and applied by AMap.moveCamera / animateCamera. Own code.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /** 由当前相机和地图视图大小（像素）算出新相机 */
    abstract CameraPosition apply(CameraPosition current, int width, int height, float density);
}
