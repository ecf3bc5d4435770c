// Stand-in for the Baidu Map SDK's CoordinateConverter (no registry serves the SDK): converts GPS (WGS-84) or GCJ-02 points to Baidu's BD-09.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    public enum CoordType {
        GPS, COMMON
    }

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private CoordType from = CoordType.COMMON;
    private LatLng coord;

    public CoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        coord = latLng;
        return this;
    }

    public LatLng convert() {
        return gcjToBd(from == CoordType.GPS ? wgsToGcj(coord) : coord);
    }

    private static LatLng wgsToGcj(LatLng p) {
        double x = p.longitude - 105.0, y = p.latitude - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + wave(x, y, 20.0, 40.0, 160.0, 320.0);
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + wave(x, x, 20.0, 40.0, 150.0, 300.0);
        double radLat = p.latitude / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = dLat * 180.0 / (A * (1 - EE) / (magic * sqrtMagic) * Math.PI);
        dLng = dLng * 180.0 / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(p.latitude + dLat, p.longitude + dLng);
    }

    /**
     * The periodic terms of the GCJ-02 offset; t is y for the latitude offset and x for the longitude offset.
     */
    private static double wave(double x, double t, double a, double b, double c, double d) {
        return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (a * Math.sin(t * Math.PI) + b * Math.sin(t / 3.0 * Math.PI)) * 2.0 / 3.0
                + (c * Math.sin(t / 12.0 * Math.PI) + d * Math.sin(t / 30.0 * Math.PI)) * 2.0 / 3.0;
    }

    private static LatLng gcjToBd(LatLng p) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = p.longitude, y = p.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
