// Stand-in for MPAndroidChart's PieEntry (no registry serves the library).
package com.github.mikephil.charting.data;

/** A pie slice: its value (getY()) and the label shown for it. */
public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
