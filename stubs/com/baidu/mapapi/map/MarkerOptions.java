// Stand-in for the Baidu Map SDK's MarkerOptions (no registry serves the SDK): an icon at a point, drawn still and upright.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MarkerOptions extends OverlayOptions {
    public enum MarkerAnimateType {
        none, drop
    }

    LatLng position;
    private BitmapDescriptor icon;
    private int zIndex;
    // The icon point that sits on the position, as fractions of its size: bottom centre by default.
    private float anchorX = 0.5f, anchorY = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    /**
     * Markers appear without animation here.
     */
    public MarkerOptions animateType(MarkerAnimateType type) {
        return this;
    }

    /**
     * Markers cannot be dragged here.
     */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    /**
     * Markers are always drawn flat on the screen here.
     */
    public MarkerOptions flat(boolean flat) {
        return this;
    }

    @Override
    Overlay newOverlay(BaiduMap map) {
        return new Marker(map, this);
    }

    @Override
    int zIndex() {
        return zIndex;
    }

    @Override
    void include(LatLngBounds.Builder bounds) {
        bounds.include(position);
    }

    @Override
    void draw(Canvas canvas, BaiduMap map, Resources res) {
        Bitmap bitmap = icon == null ? null : icon.getBitmap(res);
        if (bitmap == null) return;
        PointF p = map.toScreen(position);
        canvas.drawBitmap(bitmap, p.x - anchorX * bitmap.getWidth(), p.y - anchorY * bitmap.getHeight(), null);
    }

    boolean contains(BaiduMap map, Resources res, float x, float y) {
        Bitmap bitmap = icon == null ? null : icon.getBitmap(res);
        if (bitmap == null) return false;
        PointF p = map.toScreen(position);
        float left = p.x - anchorX * bitmap.getWidth(), top = p.y - anchorY * bitmap.getHeight();
        return x >= left && x <= left + bitmap.getWidth() && y >= top && y <= top + bitmap.getHeight();
    }
}
