// Stand-in for MPAndroidChart's AxisBase (no registry serves the library).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * An axis: its range (from the data unless a minimum or maximum is set), the label positions in
 * mEntries, and what is drawn. The chart calls calculate() before drawing.
 */
public abstract class AxisBase extends ComponentBase {
    public float mAxisMinimum;
    public float mAxisMaximum;
    public float mAxisRange;
    public float[] mEntries = new float[0];

    private IAxisValueFormatter valueFormatter;
    private boolean customMin, customMax;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private boolean centerAxisLabels;
    private int labelCount = 6;
    private boolean forceLabels;
    private float granularity = 1f;
    private boolean granularityEnabled;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        if (valueFormatter == null) valueFormatter = new ValueFormatter() {
        };
        return valueFormatter;
    }

    public String getFormattedLabel(int index) {
        return getValueFormatter().getFormattedValue(mEntries[index], this);
    }

    public void setAxisMinimum(float min) {
        customMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMax = true;
        mAxisMaximum = max;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /** Labels sit halfway between the label positions, e.g. in the middle of a bar group. */
    public void setCenterAxisLabels(boolean enabled) {
        this.centerAxisLabels = enabled;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** force: exactly count labels from the minimum to the maximum, evenly spaced. */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
        this.forceLabels = force;
    }

    /** The smallest step between labels; setting it turns it on. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        this.granularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        this.granularityEnabled = enabled;
    }

    /** Space added below and above the data range when no minimum or maximum is set. */
    protected float spacing(float range) {
        return 0f;
    }

    /** dataMin greater than dataMax means there is no data. */
    public void calculate(float dataMin, float dataMax) {
        if (dataMin > dataMax) dataMin = dataMax = 0f;
        float min = customMin ? mAxisMinimum : dataMin;
        float max = customMax ? mAxisMaximum : dataMax;
        if (max <= min) {
            if (!customMax) max = min + 1f;
            else if (!customMin) min = max - 1f;
            else max = min + 1f;
        }
        float space = spacing(max - min);
        if (!customMin) min -= space;
        if (!customMax) max += space;
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = max - min;
        computeEntries();
    }

    private void computeEntries() {
        double range = mAxisRange;
        if (labelCount < 1) {
            mEntries = new float[0];
        } else if (forceLabels) {
            mEntries = new float[labelCount];
            double step = labelCount == 1 ? 0 : range / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) mEntries[i] = (float) (mAxisMinimum + i * step);
        } else {
            // a 1, 2 or 5 times power-of-ten step giving about labelCount labels
            double raw = range / labelCount;
            double mag = Math.pow(10, Math.floor(Math.log10(raw)));
            double r = raw / mag;
            double step = (r <= 1 ? 1 : r <= 2 ? 2 : r <= 5 ? 5 : 10) * mag;
            if (granularityEnabled && step < granularity) step = granularity;
            double first = Math.ceil(mAxisMinimum / step) * step;
            int n = (int) Math.floor((mAxisMaximum - first) / step + 1e-6) + 1;
            double shift = centerAxisLabels ? step / 2 : 0;
            if (centerAxisLabels && first + (n - 1) * step + shift > mAxisMaximum) n--;
            mEntries = new float[Math.max(n, 0)];
            for (int i = 0; i < mEntries.length; i++) mEntries[i] = (float) (first + i * step + shift);
        }
    }
}
