// Stand-in for MPAndroidChart's BarDataSet (no registry serves the library).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.List;

/**
 * Bars take colors by entry index; segments of stacked bars take them by stack index. Gradient
 * colors, when set, replace the plain colors the same way.
 */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private List<GradientColor> gradientColors;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setGradientColors(List<GradientColor> gradientColors) {
        this.gradientColors = gradientColors;
    }

    /** The gradient for this index, or null when none are set. */
    public GradientColor getGradientColor(int index) {
        if (gradientColors == null || gradientColors.isEmpty()) return null;
        return gradientColors.get(index % gradientColors.size());
    }
}
