// Stand-in for the Baidu Map SDK's MapView (no registry serves the SDK): draws its map's overlays on a blank background, with no map tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final View surface;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawColor(Color.rgb(240, 238, 232));
                map.project(getWidth(), getHeight());
                map.draw(canvas, getResources());
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    map.project(getWidth(), getHeight());
                    if (map.click(getResources(), event.getX(), event.getY())) return true;
                    performClick();
                }
                return true;
            }
        };
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * This map has no zoom controls to show.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * Nothing renders in the background, so there is nothing to pause.
     */
    public void onPause() {
    }

    public void onResume() {
        refresh();
    }

    public void onDestroy() {
        map.clear();
    }

    /**
     * Safe from any thread: the track refresh thread may add overlays.
     */
    void refresh() {
        surface.postInvalidate();
        post(this::requestLayout);
    }

    /**
     * Places the info window centred above its point.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.getInfoWindow();
        if (window == null) return;
        map.project(surface.getWidth(), surface.getHeight());
        PointF p = map.toScreen(window.position);
        int w = window.view.getMeasuredWidth(), h = window.view.getMeasuredHeight();
        int x = (int) p.x - w / 2, y = (int) p.y + window.yOffset - h;
        window.view.layout(x, y, x + w, y + h);
    }
}
