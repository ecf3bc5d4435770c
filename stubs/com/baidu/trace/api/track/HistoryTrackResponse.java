// Stand-in for the Baidu Trace SDK's HistoryTrackResponse (no registry serves the SDK).
package com.baidu.trace.api.track;

import java.util.List;

public class HistoryTrackResponse {
    private final int tag;
    private final List<TrackPoint> trackPoints;

    public HistoryTrackResponse(int tag, List<TrackPoint> trackPoints) {
        this.tag = tag;
        this.trackPoints = trackPoints;
    }

    public int getTag() {
        return tag;
    }

    /**
     * Oldest first, in BD-09 coordinates.
     */
    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }
}
