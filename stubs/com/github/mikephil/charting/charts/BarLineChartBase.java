// Stand-in for MPAndroidChart's BarLineChartBase (no registry serves the library).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.List;

/**
 * Charts drawn against an x axis and a left and right value axis: lines and bars. In a
 * horizontal chart the x axis runs bottom to top and values run left to right, the left axis
 * along the top and the right one along the bottom. There is no zooming or dragging in this
 * stand-in; those settings are only kept.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>>
        extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom;
    private boolean mDoubleTapToZoom = true;
    protected boolean mDrawBarShadow;
    protected boolean mDrawValueAboveBar = true;
    protected boolean mHighlightFullBar;
    protected boolean mFitBars;
    private final RectF mContent = new RectF();
    private final RectF mRect = new RectF();
    private final float[] mPt = new float[2];
    private final Path mPath = new Path();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    protected boolean isHorizontal() {
        return false;
    }

    protected BarData getBarData() {
        return null;
    }

    protected LineData getLineData() {
        return null;
    }

    protected void drawData(Canvas c) {
        drawBars(c, getBarData());
        drawLines(c, getLineData());
    }

    private YAxis axis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    /** Puts the pixel position of (x, value) into mPt. */
    private void toPixel(float x, float y, YAxis axis) {
        float fx = (x - mXAxis.mAxisMinimum) / mXAxis.mAxisRange;
        float fy = (y - axis.mAxisMinimum) / axis.mAxisRange;
        if (isHorizontal()) {
            mPt[0] = mContent.left + fy * mContent.width();
            mPt[1] = mContent.bottom - fx * mContent.height();
        } else {
            mPt[0] = mContent.left + fx * mContent.width();
            mPt[1] = mContent.bottom - fy * mContent.height();
        }
    }

    /** Axis ranges, then the content area inside the axis labels and the legend. */
    private void layoutChart() {
        BarData bars = getBarData();
        float pad = bars != null && mFitBars ? bars.getBarWidth() / 2f : 0f;
        mXAxis.calculate(mData.getXMin() - pad, mData.getXMax() + pad);
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
        boolean h = isHorizontal();
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        float xSpace = axisSpace(mXAxis, h);
        float l = dp(8f), t = dp(8f), r = dp(8f), b = dp(8f) + legendHeight();
        if (h) {
            if (pos != XAxis.XAxisPosition.TOP) l += xSpace;
            if (pos != XAxis.XAxisPosition.BOTTOM) r += xSpace;
            t += axisSpace(mAxisLeft, false);
            b += axisSpace(mAxisRight, false);
        } else {
            if (pos != XAxis.XAxisPosition.TOP) b += xSpace;
            if (pos != XAxis.XAxisPosition.BOTTOM) t += xSpace;
            l += axisSpace(mAxisLeft, true);
            r += axisSpace(mAxisRight, true);
        }
        mContent.set(l, t, getWidth() - r, getHeight() - b);
    }

    /** Room for an axis's labels: their widest width when beside the content, else their height. */
    private float axisSpace(AxisBase axis, boolean beside) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return 0f;
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        if (!beside) return mTextPaint.getTextSize() + dp(axis.getYOffset());
        float w = 0f;
        for (int i = 0; i < axis.mEntries.length; i++) {
            w = Math.max(w, mTextPaint.measureText(axis.getFormattedLabel(i)));
        }
        return w + dp(axis.getXOffset());
    }

    @Override
    protected void drawChart(Canvas c) {
        layoutChart();
        boolean h = isHorizontal();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setShader(null);
            mPaint.setColor(Color.rgb(240, 240, 240));
            c.drawRect(mContent, mPaint);
        }
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        drawAxis(c, mXAxis, !h, pos != XAxis.XAxisPosition.TOP, pos != XAxis.XAxisPosition.BOTTOM);
        drawAxis(c, mAxisLeft, h, !h, h);
        drawAxis(c, mAxisRight, h, h, !h);
        drawData(c);
    }

    /**
     * across: the axis values run left to right, else bottom to top. low/high: labels go below or
     * left of the content, above or right of it.
     */
    private void drawAxis(Canvas c, AxisBase a, boolean across, boolean low, boolean high) {
        if (!a.isEnabled()) return;
        RectF r = mContent;
        mTextPaint.setTextSize(dp(a.getTextSize()));
        mTextPaint.setColor(a.getTextColor());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setShader(null);
        mPaint.setStrokeWidth(dp(0.7f));
        // Grid lines are always light gray here, whatever grid color the axis holds;
        // MPAndroidChart draws them in the axis's own grid color.
        mPaint.setColor(Color.LTGRAY);
        boolean topLabel = !(a instanceof YAxis) || ((YAxis) a).isDrawTopYLabelEntryEnabled();
        for (int i = 0; i < a.mEntries.length; i++) {
            float f = (a.mEntries[i] - a.mAxisMinimum) / a.mAxisRange;
            if (f < -0.001f || f > 1.001f) continue;
            float p = across ? r.left + f * r.width() : r.bottom - f * r.height();
            if (a.isDrawGridLinesEnabled()) crossLine(c, across, p);
            if (!a.isDrawLabelsEnabled() || (!topLabel && i == a.mEntries.length - 1)) continue;
            String label = a.getFormattedLabel(i);
            if (across) {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                if (low) c.drawText(label, p, r.bottom + dp(a.getYOffset()) + mTextPaint.getTextSize(), mTextPaint);
                if (high) c.drawText(label, p, r.top - dp(a.getYOffset()), mTextPaint);
            } else {
                float y = p + mTextPaint.getTextSize() / 3f;
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                if (low) c.drawText(label, r.left - dp(a.getXOffset()), y, mTextPaint);
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                if (high) c.drawText(label, r.right + dp(a.getXOffset()), y, mTextPaint);
            }
        }
        mPaint.setColor(Color.GRAY);
        if (a instanceof YAxis && ((YAxis) a).isDrawZeroLineEnabled() && a.mAxisMinimum < 0 && a.mAxisMaximum > 0) {
            float f = -a.mAxisMinimum / a.mAxisRange;
            crossLine(c, across, across ? r.left + f * r.width() : r.bottom - f * r.height());
        }
        if (a.isDrawAxisLineEnabled()) {
            if (low) crossLine(c, !across, across ? r.bottom : r.left);
            if (high) crossLine(c, !across, across ? r.top : r.right);
        }
    }

    /** A line through the content at pixel p: vertical when vertical is true, else horizontal. */
    private void crossLine(Canvas c, boolean vertical, float p) {
        if (vertical) c.drawLine(p, mContent.top, p, mContent.bottom, mPaint);
        else c.drawLine(mContent.left, p, mContent.right, p, mPaint);
    }

    protected void drawLines(Canvas c, LineData data) {
        if (data == null) return;
        for (ILineDataSet s : data.getDataSets()) {
            LineDataSet set = (LineDataSet) s;
            YAxis axis = axis(set.getAxisDependency());
            mPath.reset();
            float px = 0f, py = 0f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                toPixel(e.getX(), e.getY(), axis);
                if (i == 0) {
                    mPath.moveTo(mPt[0], mPt[1]);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float cx = (px + mPt[0]) / 2f;
                    mPath.cubicTo(cx, py, cx, mPt[1], mPt[0], mPt[1]);
                } else {
                    mPath.lineTo(mPt[0], mPt[1]);
                }
                px = mPt[0];
                py = mPt[1];
            }
            mPaint.setShader(null);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor(0));
            c.save();
            c.clipRect(mContent);
            c.drawPath(mPath, mPaint);
            c.restore();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                toPixel(e.getX(), e.getY(), axis);
                if (e == mHighlightEntry) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(dp(1f));
                    mPaint.setColor(Color.rgb(255, 187, 115));
                    // The vertical highlight line is always drawn here, while MPAndroidChart draws
                    // it only when the set's vertical highlight indicator is on.
                    crossLine(c, true, mPt[0]);
                    if (set.isHorizontalHighlightIndicatorEnabled()) crossLine(c, false, mPt[1]);
                }
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getCircleColor());
                    c.drawCircle(mPt[0], mPt[1], dp(set.getCircleRadius()), mPaint);
                    if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                        mPaint.setColor(Color.WHITE);
                        c.drawCircle(mPt[0], mPt[1], dp(set.getCircleHoleRadius()), mPaint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(c, set, e.getY(), mPt[0], mPt[1] - dp(set.getCircleRadius() + 4f), Paint.Align.CENTER);
                }
            }
        }
    }

    protected void drawBars(Canvas c, BarData data) {
        if (data == null) return;
        float half = data.getBarWidth() / 2f;
        for (IBarDataSet s : data.getDataSets()) {
            BarDataSet set = (BarDataSet) s;
            YAxis axis = axis(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (mDrawBarShadow && barRect(e.getX(), half, axis.mAxisMinimum, axis.mAxisMaximum, axis)) {
                    fillBar(c, Color.rgb(215, 215, 215), null, false);
                }
                float[] seg = segments(e);
                for (int k = 0; k < seg.length / 2; k++) {
                    float value = seg[2 * k + 1] - seg[2 * k];
                    int colorIndex = e.isStacked() ? k : i;
                    if (barRect(e.getX(), half, seg[2 * k], seg[2 * k + 1], axis)) {
                        fillBar(c, set.getColor(colorIndex), set.getGradientColor(colorIndex), value < 0);
                        if (e == mHighlightEntry && (mHighlight.getStackIndex() < 0 || mHighlight.getStackIndex() == k)) {
                            fillBar(c, Color.argb(120, 0, 0, 0), null, false);
                        }
                    }
                    if (set.isDrawValuesEnabled()) drawBarValue(c, set, value, e.getX(), seg[2 * k + 1], axis);
                }
            }
        }
    }

    /** from/to value pairs of a bar's segments; a plain bar is one segment from zero. */
    private static float[] segments(BarEntry e) {
        float[] vals = e.isStacked() ? e.getYVals() : new float[]{e.getY()};
        float[] seg = new float[vals.length * 2];
        float pos = 0f, neg = 0f;
        for (int k = 0; k < vals.length; k++) {
            seg[2 * k] = vals[k] >= 0 ? pos : neg;
            seg[2 * k + 1] = seg[2 * k] + vals[k];
            if (vals[k] >= 0) pos = seg[2 * k + 1];
            else neg = seg[2 * k + 1];
        }
        return seg;
    }

    /** The pixel rect of a bar from value y1 to y2, cut to the content; false when none is left. */
    private boolean barRect(float x, float half, float y1, float y2, YAxis axis) {
        toPixel(x - half, y1, axis);
        float ax = mPt[0], ay = mPt[1];
        toPixel(x + half, y2, axis);
        mRect.set(Math.min(ax, mPt[0]), Math.min(ay, mPt[1]), Math.max(ax, mPt[0]), Math.max(ay, mPt[1]));
        return mRect.intersect(mContent);
    }

    /** Fills mRect; a gradient runs from the bar's base to its tip. */
    private void fillBar(Canvas c, int color, GradientColor gradient, boolean negative) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        if (gradient != null) {
            RectF r = mRect;
            float x0 = r.left, y0 = r.bottom, x1 = r.left, y1 = r.top;
            if (isHorizontal()) {
                y0 = y1 = r.top;
                x0 = negative ? r.right : r.left;
                x1 = negative ? r.left : r.right;
            } else if (negative) {
                y0 = r.top;
                y1 = r.bottom;
            }
            mPaint.setShader(new LinearGradient(x0, y0, x1, y1, gradient.getStartColor(),
                    gradient.getEndColor(), Shader.TileMode.CLAMP));
        }
        c.drawRect(mRect, mPaint);
        mPaint.setShader(null);
    }

    /** The value at a bar segment's end: outside the bar when drawn above it, else inside. */
    private void drawBarValue(Canvas c, IBarDataSet set, float value, float x, float end, YAxis axis) {
        toPixel(x, end, axis);
        boolean up = (value >= 0) == mDrawValueAboveBar;
        float size = dp(set.getValueTextSize());
        if (isHorizontal()) {
            drawValue(c, set, value, mPt[0] + (up ? dp(4f) : -dp(4f)), mPt[1] + size / 3f,
                    up ? Paint.Align.LEFT : Paint.Align.RIGHT);
        } else {
            drawValue(c, set, value, mPt[0], up ? mPt[1] - dp(4f) : mPt[1] + dp(4f) + size, Paint.Align.CENTER);
        }
    }

    private void drawValue(Canvas c, IDataSet<?> set, float value, float x, float y, Paint.Align align) {
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextAlign(align);
        c.drawText(set.getValueFormatter().getFormattedValue(value), x, y, mTextPaint);
    }

    /**
     * The entry nearest the touch along the x axis (ties go to the nearest value); a bar only
     * counts when the touch is within its width.
     */
    @Override
    protected Highlight getHighlightByTouchPoint(float tx, float ty) {
        boolean h = isHorizontal();
        float along = h ? ty : tx, across = h ? tx : ty;
        float xVal = mXAxis.mAxisMinimum + mXAxis.mAxisRange
                * (h ? (mContent.bottom - ty) / mContent.height() : (tx - mContent.left) / mContent.width());
        BarData bars = getBarData();
        Highlight best = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        List<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int d = 0; d < sets.size(); d++) {
            IBarLineScatterCandleBubbleDataSet<? extends Entry> set = sets.get(d);
            boolean isBar = set instanceof IBarDataSet;
            YAxis axis = axis(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (isBar && Math.abs(e.getX() - xVal) > bars.getBarWidth() / 2f) continue;
                toPixel(e.getX(), e.getY(), axis);
                float dx = Math.abs((h ? mPt[1] : mPt[0]) - along);
                float dy = Math.abs((h ? mPt[0] : mPt[1]) - across);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    int stack = -1;
                    if (isBar && !mHighlightFullBar && ((BarEntry) e).isStacked()) {
                        float value = axis.mAxisMinimum + axis.mAxisRange
                                * (h ? (tx - mContent.left) / mContent.width() : (mContent.bottom - ty) / mContent.height());
                        float[] seg = segments((BarEntry) e);
                        for (int k = 0; k < seg.length / 2 && stack < 0; k++) {
                            if (value >= Math.min(seg[2 * k], seg[2 * k + 1]) && value <= Math.max(seg[2 * k], seg[2 * k + 1])) stack = k;
                        }
                    }
                    best = new Highlight(e.getX(), e.getY(), d, stack);
                }
            }
        }
        return best;
    }
}
