// Stand-in for the Baidu Map SDK's MapStatusUpdate (no registry serves the SDK): a new status or an area to fit.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    void applyTo(BaiduMap map) {
        if (bounds != null) map.fit(bounds);
        else map.setStatus(status);
    }
}
