// Stand-in for MPAndroidChart's ValueFormatter (no registry serves the library).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

/**
 * Formats drawn values and axis labels. Subclasses override getFormattedValue(float); axis labels
 * go through it as well.
 */
public abstract class ValueFormatter implements IAxisValueFormatter {
    private final DecimalFormat format = new DecimalFormat("#,##0.##");

    public String getFormattedValue(float value) {
        return format.format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
