// Stand-in for AMap's com.amap.api.maps.model.Marker: a point on the map made by AMap.addMarker.
// It keeps its position, title, snippet, icon, object, visibility and z-index, can be removed,
// and shows its info window through the map's InfoWindowAdapter. Own code written from the callers.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

public final class Marker {

    private final OverlayHost host;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private boolean visible;
    private boolean clickable = true;
    private float alpha;
    private float zIndex;
    private Object object;
    private Animation animation;
    private boolean removed;
    private boolean infoWindowShown;

    /** 由 AMap.addMarker 创建 */
    public Marker(OverlayHost host, MarkerOptions options) {
        // This stub does not carry the options' draggable and flat settings into the marker, and
        // the marker keeps neither of them. AMap's Marker, unlike this stub, reports them through
        // isDraggable and isFlat.
        this.host = host;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.visible = options.visible;
        this.alpha = options.alpha;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        host.overlayChanged();
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            hideInfoWindow();
        }
        host.overlayChanged();
    }

    /** 不可点击的标记不接收点击，点击落到地图上 */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        host.overlayChanged();
    }

    /** 放到所有标记的最上层 */
    public void setToTop() {
        this.zIndex = host.topZIndex() + 1;
        host.overlayChanged();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void showInfoWindow() {
        if (!removed && visible) {
            host.showInfoWindow(this);
        }
    }

    public void hideInfoWindow() {
        if (infoWindowShown) {
            host.hideInfoWindow(this);
        }
    }

    /** 由地图记录信息窗口是否显示 */
    public void markInfoWindowShown(boolean shown) {
        this.infoWindowShown = shown;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        if (!removed) {
            hideInfoWindow();
            removed = true;
            host.removeOverlay(this);
        }
    }

    /** 移除并释放图标 */
    public void destroy() {
        remove();
        icon = null;
        object = null;
    }

    @Override
    public String toString() {
        return "Marker " + position + (title != null ? " " + title : "");
    }
}
