// Stand-in for the Baidu Map SDK's PolylineOptions (no registry serves the SDK): a line through map points.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private int width = 5;
    private int color = Color.BLACK;
    private List<LatLng> points = new ArrayList<>();

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /**
     * The list is kept, not copied, so later changes to it show on the next draw.
     */
    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    @Override
    Overlay newOverlay(BaiduMap map) {
        return new Overlay(map, this);
    }

    @Override
    void include(LatLngBounds.Builder bounds) {
        for (LatLng point : points) bounds.include(point);
    }

    @Override
    void draw(Canvas canvas, BaiduMap map, Resources res) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = map.toScreen(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
