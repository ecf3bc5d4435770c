// Stand-in for MPAndroidChart's BarEntry (no registry serves the library).
package com.github.mikephil.charting.data;

/**
 * A bar. Given several values it is a stacked bar: positive values pile up from zero upwards,
 * negative ones downwards, and getY() is their sum.
 */
public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
        this.yVals = null;
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        this.yVals = vals;
    }

    private static float sum(float[] vals) {
        float s = 0f;
        for (float v : vals) s += v;
        return s;
    }

    /** The stack values, or null for a plain bar. */
    public float[] getYVals() {
        return yVals;
    }

    public boolean isStacked() {
        return yVals != null;
    }

    @Override
    float low() {
        if (yVals == null) return y;
        float neg = 0f;
        for (float v : yVals) if (v < 0) neg += v;
        return neg;
    }

    @Override
    float high() {
        if (yVals == null) return y;
        float pos = 0f;
        for (float v : yVals) if (v > 0) pos += v;
        return pos;
    }
}
