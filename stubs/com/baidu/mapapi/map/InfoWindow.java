// Stand-in for the Baidu Map SDK's InfoWindow (no registry serves the SDK): a view shown above a map point.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final View view;
    final LatLng position;
    final int yOffset;

    /**
     * yOffset moves the window's bottom edge, in pixels, from the point; negative is upwards.
     */
    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
