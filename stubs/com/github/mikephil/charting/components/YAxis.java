// Stand-in for MPAndroidChart's YAxis (no registry serves the library).
package com.github.mikephil.charting.components;

/**
 * A value axis. Data sets pick the left or right one; each is scaled to its own sets, with 10% of
 * the range added above and below unless a minimum or maximum is set.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private boolean drawZeroLine;
    private boolean drawTopYLabelEntry = true;

    public void setDrawZeroLine(boolean enabled) {
        this.drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    /** When false the highest label is left out. */
    public void setDrawTopYLabelEntry(boolean enabled) {
        this.drawTopYLabelEntry = enabled;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return drawTopYLabelEntry;
    }

    @Override
    protected float spacing(float range) {
        return range / 10f;
    }
}
