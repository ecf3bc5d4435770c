// Stand-in for MPAndroidChart's CombinedData (no registry serves the library).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import java.util.ArrayList;

/**
 * Line data and bar data on one chart. getDataSets() lists the line sets, then the bar sets, as
 * of the last setData or notifyDataChanged; removeDataSet takes a set out of its own data, and
 * the combined list follows on the next notifyDataChanged.
 */
public class CombinedData extends ChartData<IBarLineScatterCandleBubbleDataSet<? extends Entry>> {
    private LineData lineData;
    private BarData barData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        lineData = data;
        notifyDataChanged();
    }

    public void setData(BarData data) {
        barData = data;
        notifyDataChanged();
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }

    @Override
    public void notifyDataChanged() {
        mDataSets = new ArrayList<>();
        if (lineData != null) {
            lineData.notifyDataChanged();
            mDataSets.addAll(lineData.getDataSets());
        }
        if (barData != null) {
            barData.notifyDataChanged();
            mDataSets.addAll(barData.getDataSets());
        }
        super.notifyDataChanged();
    }

    @Override
    public boolean removeDataSet(IBarLineScatterCandleBubbleDataSet<? extends Entry> set) {
        if (lineData != null && lineData.getDataSets().contains(set)) {
            return lineData.getDataSets().remove(set);
        }
        return barData != null && barData.getDataSets().remove(set);
    }
}
