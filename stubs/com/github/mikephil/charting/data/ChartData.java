// Stand-in for MPAndroidChart's ChartData (no registry serves the library).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data sets a chart draws, with their x range and the value range on each y axis. The ranges
 * are recomputed whenever sets are added or removed, and by notifyDataChanged().
 */
public class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<T> mDataSets;
    private float xMin, xMax, leftMin, leftMax, rightMin, rightMax;

    public ChartData() {
        this(new ArrayList<T>());
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        this(new ArrayList<>(Arrays.asList(dataSets)));
    }

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        xMin = leftMin = rightMin = Float.MAX_VALUE;
        xMax = leftMax = rightMax = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            boolean left = set.getAxisDependency() == YAxis.AxisDependency.LEFT;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                if (left) {
                    leftMin = Math.min(leftMin, e.low());
                    leftMax = Math.max(leftMax, e.high());
                } else {
                    rightMin = Math.min(rightMin, e.low());
                    rightMax = Math.max(rightMax, e.high());
                }
            }
        }
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    /** Null when the index is out of range. */
    public T getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public void addDataSet(T set) {
        mDataSets.add(set);
        notifyDataChanged();
    }

    public boolean removeDataSet(T set) {
        boolean removed = mDataSets.remove(set);
        if (removed) notifyDataChanged();
        return removed;
    }

    /** In dp, for every set. */
    public void setValueTextSize(float size) {
        for (T set : mDataSets) set.setValueTextSize(size);
    }

    /** The entry of the highlighted set whose x matches the highlight, or null. */
    public Entry getEntryForHighlight(Highlight h) {
        T set = getDataSetByIndex(h.getDataSetIndex());
        if (set == null) return null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == h.getX()) return set.getEntryForIndex(i);
        }
        return null;
    }

    /** Min greater than max means there are no entries. */
    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    /** An axis without data sets reports the other axis's range. */
    public float getYMin(YAxis.AxisDependency axis) {
        return useLeft(axis) ? leftMin : rightMin;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        return useLeft(axis) ? leftMax : rightMax;
    }

    private boolean useLeft(YAxis.AxisDependency axis) {
        boolean hasLeft = leftMin <= leftMax, hasRight = rightMin <= rightMax;
        return axis == YAxis.AxisDependency.LEFT ? hasLeft || !hasRight : hasLeft && !hasRight;
    }
}
