// Stand-in for MPAndroidChart's Entry (no registry serves the library).
package com.github.mikephil.charting.data;

/** One data point: a position on the x axis and a value. */
public class Entry {
    float x;
    float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** Lowest and highest value this entry reaches, for the axis range. */
    float low() {
        return y;
    }

    float high() {
        return y;
    }
}
