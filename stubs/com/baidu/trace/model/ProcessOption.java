// Stand-in for the Baidu Trace SDK's ProcessOption (no registry serves the SDK): how a history query cleans its points.
package com.baidu.trace.model;

public class ProcessOption {
    private int radiusThreshold;

    /**
     * There is no road data here, so denoising, thinning and road matching leave points as they are.
     */
    public void setNeedDenoise(boolean needDenoise) {
    }

    public void setNeedVacuate(boolean needVacuate) {
    }

    public void setNeedMapMatch(boolean needMapMatch) {
    }

    public void setTransportMode(TransportMode transportMode) {
    }

    /**
     * Points whose accuracy radius in metres is larger are left out; 0 keeps all.
     */
    public void setRadiusThreshold(int radiusThreshold) {
        this.radiusThreshold = radiusThreshold;
    }

    public int getRadiusThreshold() {
        return radiusThreshold;
    }
}
