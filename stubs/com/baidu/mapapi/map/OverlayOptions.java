// Stand-in for the Baidu Map SDK's OverlayOptions (no registry serves the SDK): what to draw on the map.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;

import com.baidu.mapapi.model.LatLngBounds;

public abstract class OverlayOptions {
    abstract Overlay newOverlay(BaiduMap map);

    /**
     * Overlays with a higher z-index are drawn on top.
     */
    int zIndex() {
        return 0;
    }

    abstract void include(LatLngBounds.Builder bounds);

    abstract void draw(Canvas canvas, BaiduMap map, Resources res);
}
