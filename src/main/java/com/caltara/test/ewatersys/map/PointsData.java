/*
 * Holds an uploaded track read as {"points":[...]}. getLatLngs accepts both point shapes and turns
 * them, in order, into map coordinates.
 */
package com.caltara.test.ewatersys.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传的轨迹：{"points":[...]}，点为地图坐标{latitude,longitude}或轨迹点{location:{latitude,longitude},...}
 */
public class PointsData {

    private List<Point> points;

    public List<Point> getPoints() {
        return points;
    }

    /**
     * The points as map coordinates, in order.
     */
    public List<LatLng> getLatLngs() {
        List<LatLng> latLngs = new ArrayList<>();
        // With no points array, an empty list is returned rather than null.
        if (points == null) return latLngs;
        for (Point point : points) {
            // A point with a nested location uses that location's coordinates; a flat point uses
            // its own.
            Point p = point.location != null ? point.location : point;
            latLngs.add(new LatLng(p.latitude, p.longitude));
        }
        return latLngs;
    }

    public static class Point {
        private double latitude;
        private double longitude;
        /**
         * Has no setters, so all three fields are filled only by deserialization.
         */
        private Point location;
    }
}
