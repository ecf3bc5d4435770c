// Stand-in for MPAndroidChart's XAxis (no registry serves the library).
package com.github.mikephil.charting.components;

/**
 * The axis of entry x values. In a horizontal bar chart it runs up the left side (BOTTOM) or the
 * right side (TOP).
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
