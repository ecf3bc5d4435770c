/*
 * Sets up a pie chart view and its data from two fixed presets, and leaves building the data
 * itself to a subclass. The constructor first applies the ViewType interaction flags to the view,
 * then asks setupChartData for data built from the empty defaultList. It then applies the DataType
 * label, center-circle and spacing settings and attaches the result to the view. updateCharData
 * repeats the data step for new slice values and replaces mChartData each time. Subclasses supply
 * setupChartData and setupEmptyView.
 */
package com.caltara.test.ewatersys.charts;

import com.chingteach.chartlibrary.gesture.ContainerScrollType;
import com.chingteach.chartlibrary.model.PieChartData;
import com.chingteach.chartlibrary.model.SliceValue;
import com.chingteach.chartlibrary.view.PieChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：饼图 Adapter 基类
 */
public abstract class PieChartAdapter<V extends PieChartView, D extends PieChartData> {
    protected V mChartView;
    /**
     * Replaced with a fresh object from setupChartData on every build, so references held
     * elsewhere to an earlier data object stop reflecting the chart.
     */
    protected D mChartData;
    protected ViewType mViewType;
    protected DataType mDataType;

    /**
     * The empty list passed to setupChartData during construction, so the first chart has no
     * slices. Field initializers run before the constructor body, so it is already non-null at
     * that point.
     */
    public List<SliceValue> defaultList = new ArrayList<>();

    public enum ViewType {
        /**
         * Arguments follow the constructor order: interactive, no scroll, value touch on,
         * focusable in touch mode, no value selection, no zoom, viewport calculation on, and
         * container scroll off (the horizontal type is still passed along).
         */
        DEFAULT(true, false, true, true, false, false, true, false, ContainerScrollType.HORIZONTAL);

        protected boolean isInteractive;
        protected boolean isScrollEnabled;
        protected boolean isValueTouchEnabled;
        protected boolean focusableInTouchMode;
        protected boolean isValueSelectionEnabled;
        protected boolean isZoomEnabled;
        protected boolean isViewportCalculationEnabled;
        protected boolean isContainerScrollEnabled;
        protected ContainerScrollType containerScrollType;

        ViewType(boolean isInteractive, boolean isScrollEnabled, boolean isValueTouchEnabled,
                 boolean focusableInTouchMode, boolean isValueSelectionEnabled, boolean isZoomEnabled,
                 boolean isViewportCalculationEnabled, boolean isContainerScrollEnabled, ContainerScrollType containerScrollType) {
            this.isInteractive = isInteractive;
            this.isScrollEnabled = isScrollEnabled;
            this.isValueTouchEnabled = isValueTouchEnabled;
            this.focusableInTouchMode = focusableInTouchMode;
            this.isValueSelectionEnabled = isValueSelectionEnabled;
            this.isZoomEnabled = isZoomEnabled;
            this.isViewportCalculationEnabled = isViewportCalculationEnabled;
            this.isContainerScrollEnabled = isContainerScrollEnabled;
            this.containerScrollType = containerScrollType;
        }
    }

    public enum DataType {
        /**
         * In order: value labels on, labels inside the slices, no center circle, no gap between
         * slices, labels not limited to the selected slice, and center text size 14.
         */
        DEFAULT(true, false, false, 0, false, 14);

        protected boolean hasLabels;
        protected boolean hasLabelsOutside;
        protected boolean hasCenterCircle;
        /**
         * 0 means no gap between slices.
         */
        protected int slicesSpacing;
        protected boolean hasLabelForSelected;
        /**
         * Used only for the first line of center text. Value label size is set separately.
         */
        protected int textSize;

        DataType(boolean hasLabels, boolean hasLabelsOutside, boolean hasCenterCircle, int slicesSpacing,
                 boolean hasLabelForSelected, int textSize) {
            this.hasLabels = hasLabels;
            this.hasLabelsOutside = hasLabelsOutside;
            this.hasCenterCircle = hasCenterCircle;
            this.slicesSpacing = slicesSpacing;
            this.hasLabelForSelected = hasLabelForSelected;
            this.textSize = textSize;
        }
    }

    /**
     * mChartView must be assigned before the two init calls, because both dereference it. Because
     * setupChartData runs from this constructor, a subclass's own fields still hold their default
     * values when it is called.
     */
    protected PieChartAdapter(V chartView, ViewType viewType, DataType dataType) {
        this.mViewType = viewType;
        this.mDataType = dataType;
        this.mChartView = chartView;

        initChartView();
        initChartData();
    }

    private void initChartView() {
        mChartView.setInteractive(mViewType.isInteractive);
        mChartView.setScrollEnabled(mViewType.isScrollEnabled);
        mChartView.setValueTouchEnabled(mViewType.isValueTouchEnabled);
        mChartView.setFocusableInTouchMode(mViewType.focusableInTouchMode);
        mChartView.setValueSelectionEnabled(mViewType.isValueSelectionEnabled);
        mChartView.setZoomEnabled(mViewType.isZoomEnabled);
        mChartView.setViewportCalculationEnabled(mViewType.isViewportCalculationEnabled);
        mChartView.setContainerScrollEnabled(mViewType.isContainerScrollEnabled, mViewType.containerScrollType);
        // Rotation is always disabled, whatever the ViewType says.
        mChartView.setChartRotationEnabled(false);

        mChartView.startDataAnimation();
    }

    private void initChartData() {
        mChartData = setupChartData(defaultList);

        mChartData.setHasLabels(mDataType.hasLabels);
        // Value label size is hard-coded to 5 here and is not taken from DataType.
        mChartData.setValueLabelTextSize(5);
        mChartData.setValueLabelBackgroundEnabled(false);
        mChartData.setHasLabelsOnlyForSelected(mDataType.hasLabelForSelected);
        mChartData.setHasLabelsOutside(mDataType.hasLabelsOutside);
        mChartData.setHasCenterCircle(mDataType.hasCenterCircle);
        mChartData.setSlicesSpacing(mDataType.slicesSpacing);
        mChartData.setCenterText1FontSize(mDataType.textSize);

        mChartView.setPieChartData(mChartData);

    }


    /**
     * Reapplies the same DataType settings to the new data. Unlike the first build, it turns off
     * automatic label background and sets background color 0. It does not set label text size or
     * background-enabled, so those come from whatever setupChartData returns.
     */
    public void updateCharData(List<SliceValue> values) {
        mChartData = setupChartData(values);

        mChartData.setHasLabels(mDataType.hasLabels);
        mChartData.setHasLabelsOnlyForSelected(mDataType.hasLabelForSelected);
        mChartData.setHasLabelsOutside(mDataType.hasLabelsOutside);
        mChartData.setHasCenterCircle(mDataType.hasCenterCircle);
        mChartData.setSlicesSpacing(mDataType.slicesSpacing);
        mChartData.setCenterText1FontSize(mDataType.textSize);
        mChartData.setValueLabelBackgroundAuto(false);
        mChartData.setValueLabelBackgroundColor(0);

        mChartView.setPieChartData(mChartData);
    }

    /**
     * Must return a non-null object, because the result is dereferenced at once. It may receive an
     * empty list, as on the first build.
     */
    protected abstract D setupChartData(List<SliceValue> values);

    /**
     * Not called anywhere in this class.
     */
    protected abstract void setupEmptyView();
}
