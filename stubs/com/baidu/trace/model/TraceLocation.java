// Stand-in for the Baidu Trace SDK's TraceLocation (no registry serves the SDK).
package com.baidu.trace.model;

public class TraceLocation {
    private int status;
    private String message = "";
    private double latitude;
    private double longitude;
    private CoordType coordType = CoordType.bd09ll;

    public TraceLocation() {
    }

    public TraceLocation(int status, String message, double latitude, double longitude, CoordType coordType) {
        this.status = status;
        this.message = message;
        this.latitude = latitude;
        this.longitude = longitude;
        this.coordType = coordType;
    }

    /**
     * 0 when a location was found.
     */
    public int getStatus() {
        return status;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public CoordType getCoordType() {
        return coordType;
    }

    @Override
    public String toString() {
        return "TraceLocation [status=" + status + ", message=" + message + ", latitude=" + latitude
                + ", longitude=" + longitude + ", coordType=" + coordType + "]";
    }
}
