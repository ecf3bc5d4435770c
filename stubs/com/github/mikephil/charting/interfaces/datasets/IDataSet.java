// Stand-in for MPAndroidChart's IDataSet (no registry serves the library).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/** A labelled series of entries with its colors and value-text settings. */
public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    String getLabel();

    void setLabel(String label);

    /** Colors repeat when there are more entries (or stack segments) than colors. */
    int getColor(int index);

    YAxis.AxisDependency getAxisDependency();

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();

    ValueFormatter getValueFormatter();

    void setValueTextSize(float size);

    float getValueTextSize();

    int getValueTextColor();
}
