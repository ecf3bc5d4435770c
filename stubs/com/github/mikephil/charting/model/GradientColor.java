// Stand-in for MPAndroidChart's GradientColor (no registry serves the library).
package com.github.mikephil.charting.model;

/** A bar fill running from startColor at the base to endColor at the tip. */
public class GradientColor {
    private final int startColor;
    private final int endColor;

    public GradientColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }
}
