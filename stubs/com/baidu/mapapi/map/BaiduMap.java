// Stand-in for the Baidu Map SDK's BaiduMap (no registry serves the SDK): holds a map view's overlays and status and projects points onto the view.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Map state lives only in plain Java fields: overlays, centre, zoom, fitted bounds and info
 * window, with no native map engine. MapView calls project before each draw and each tap, and that
 * call redoes the Web Mercator maths with no map tiles. When neither bounds nor a target has been
 * set, the view fits every overlay.
 */
public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    private LatLng target;
    private float zoom = 12;
    private LatLngBounds fitBounds;
    private OnMarkerClickListener markerClickListener;
    private InfoWindow infoWindow;
    // Web Mercator centre of the view (0..1 on both axes) and pixels per Mercator unit.
    private double centerX = 0.5, centerY = 0.5, scale;
    private int width, height;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /**
     * Returns a Marker for MarkerOptions, a plain Overlay otherwise.
     */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay(this);
        overlays.add(overlay);
        view.refresh();
        return overlay;
    }

    /**
     * Removes every overlay and the info window.
     */
    public void clear() {
        overlays.clear();
        hideInfoWindow();
        view.refresh();
    }

    public void setMapStatus(MapStatusUpdate update) {
        update.applyTo(this);
        view.refresh();
    }

    /**
     * Moves at once; nothing is animated here.
     */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        view.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void hideInfoWindow() {
        if (infoWindow != null) view.removeView(infoWindow.view);
        infoWindow = null;
    }

    void remove(Overlay overlay) {
        overlays.remove(overlay);
        view.refresh();
    }

    void setStatus(MapStatus status) {
        if (status.target != null) target = status.target;
        if (!Float.isNaN(status.zoom)) {
            zoom = status.zoom;
            fitBounds = null;
        }
    }

    void fit(LatLngBounds bounds) {
        fitBounds = bounds;
        target = bounds.getCenter();
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    /**
     * Fits the bounds last asked for, else centres the target at the zoom level, else fits every
     * overlay.
     */
    void project(int width, int height) {
        this.width = width;
        this.height = height;
        LatLngBounds bounds = fitBounds;
        if (bounds == null && target == null) {
            LatLngBounds.Builder all = new LatLngBounds.Builder();
            for (Overlay overlay : overlays) overlay.options.include(all);
            bounds = all.build();
        }
        scale = 256 * Math.pow(2, zoom);
        if (bounds != null) {
            centerX = (x(bounds.northeast.longitude) + x(bounds.southwest.longitude)) / 2;
            centerY = (y(bounds.northeast.latitude) + y(bounds.southwest.latitude)) / 2;
            double dx = x(bounds.northeast.longitude) - x(bounds.southwest.longitude);
            double dy = y(bounds.southwest.latitude) - y(bounds.northeast.latitude);
            if (dx > 0 || dy > 0) scale = 0.8 * Math.min(dx > 0 ? width / dx : Double.MAX_VALUE, dy > 0 ? height / dy : Double.MAX_VALUE);
        } else if (target != null) {
            centerX = x(target.longitude);
            centerY = y(target.latitude);
        }
    }

    PointF toScreen(LatLng point) {
        return new PointF((float) ((x(point.longitude) - centerX) * scale + width / 2.0),
                (float) ((y(point.latitude) - centerY) * scale + height / 2.0));
    }

    void draw(Canvas canvas, Resources res) {
        for (Overlay overlay : byZIndex()) overlay.options.draw(canvas, this, res);
    }

    /**
     * Tells the listener about the topmost marker under the point; false when there is none.
     */
    boolean click(Resources res, float x, float y) {
        List<Overlay> sorted = byZIndex();
        for (int i = sorted.size() - 1; i >= 0; i--) {
            Overlay overlay = sorted.get(i);
            if (overlay instanceof Marker && ((MarkerOptions) overlay.options).contains(this, res, x, y)) {
                if (markerClickListener != null) markerClickListener.onMarkerClick((Marker) overlay);
                return true;
            }
        }
        return false;
    }

    private List<Overlay> byZIndex() {
        List<Overlay> sorted = new ArrayList<>(overlays);
        Collections.sort(sorted, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return Integer.compare(a.options.zIndex(), b.options.zIndex());
            }
        });
        return sorted;
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)) / (2 * Math.PI);
    }
}
