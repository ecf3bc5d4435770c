// Stand-in for the Baidu Trace SDK's TrackPoint (no registry serves the SDK).
package com.baidu.trace.api.track;

import com.baidu.trace.model.LatLng;

public class TrackPoint {
    private final LatLng location;
    private final long locTime;
    private final double radius;

    /**
     * locTime in seconds since the epoch, radius the accuracy in metres.
     */
    public TrackPoint(LatLng location, long locTime, double radius) {
        this.location = location;
        this.locTime = locTime;
        this.radius = radius;
    }

    public LatLng getLocation() {
        return location;
    }

    public long getLocTime() {
        return locTime;
    }

    public double getRadius() {
        return radius;
    }
}
