// Stand-in for MPAndroidChart's PieDataSet (no registry serves the library).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

/** The slices of a pie; slice i takes color i. */
public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }
}
