// Stand-in for the Baidu Trace SDK's LatestLocation (no registry serves the SDK).
package com.baidu.trace.api.entity;

import com.baidu.trace.model.LatLng;

public class LatestLocation {
    private final LatLng location;
    private final long locTime;

    public LatestLocation(LatLng location, long locTime) {
        this.location = location;
        this.locTime = locTime;
    }

    /**
     * In BD-09 coordinates.
     */
    public LatLng getLocation() {
        return location;
    }

    public long getLocTime() {
        return locTime;
    }
}
