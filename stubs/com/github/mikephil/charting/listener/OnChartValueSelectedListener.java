// Stand-in for MPAndroidChart's OnChartValueSelectedListener (no registry serves the library).
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** Told when a tap selects an entry, or when a tap clears the selection. */
public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
