// Stand-in for MPAndroidChart's PieChart (no registry serves the library).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

/**
 * Slices clockwise from the top, each sized by its share of the total. Each slice shows its
 * value (as a percentage when percent values are on) and its label; the hole, when drawn, shows
 * the center text. The legend lists the slices.
 */
public class PieChart extends Chart<PieData> {
    /** Hole radius in percent of the pie's radius. */
    private static final int HOLE_PERCENT = 50;
    private boolean mDrawHole = true;
    private String mCenterText = "";
    private boolean mDrawEntryLabels = true;
    private boolean mUsePercentValues;
    private final RectF mCircle = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /** Drawn in the hole; lines split at "\n". */
    public void setCenterText(String text) {
        mCenterText = text == null ? "" : text;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    /** Slice values are drawn as their percentage of the total. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    private void layoutCircle() {
        float w = getWidth(), h = getHeight() - legendHeight();
        float radius = Math.max(Math.min(w, h) / 2f - dp(10f), 0f);
        mCircle.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
    }

    private float total(IPieDataSet set) {
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getY());
        return total;
    }

    @Override
    protected void drawChart(Canvas c) {
        IPieDataSet set = mData.getDataSet();
        if (set == null) return;
        layoutCircle();
        float total = total(set), radius = mCircle.width() / 2f;
        float cx = mCircle.centerX(), cy = mCircle.centerY();
        float hole = mDrawHole ? radius * HOLE_PERCENT / 100f : 0f;
        float textRadius = mDrawHole ? (radius + hole) / 2f : radius * 0.65f;
        float angle = 270f;
        mPaint.setShader(null);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = total == 0f ? 0f : Math.abs(e.getY()) / total * 360f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor(i));
            if (e == mHighlightEntry) {
                float grow = dp(6f);
                c.drawArc(new RectF(mCircle.left - grow, mCircle.top - grow, mCircle.right + grow, mCircle.bottom + grow),
                        angle, sweep, true, mPaint);
            } else {
                c.drawArc(mCircle, angle, sweep, true, mPaint);
            }
            double mid = Math.toRadians(angle + sweep / 2f);
            float tx = cx + (float) Math.cos(mid) * textRadius, ty = cy + (float) Math.sin(mid) * textRadius;
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            if (set.isDrawValuesEnabled() && sweep > 0f) {
                float value = mUsePercentValues ? Math.abs(e.getY()) / total * 100f : e.getY();
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                mTextPaint.setColor(set.getValueTextColor());
                c.drawText(set.getValueFormatter().getFormattedValue(value), tx, ty, mTextPaint);
                ty += mTextPaint.getTextSize();
            }
            if (mDrawEntryLabels && sweep > 0f && e.getLabel() != null) {
                mTextPaint.setTextSize(dp(13f));
                mTextPaint.setColor(Color.WHITE);
                c.drawText(e.getLabel(), tx, ty, mTextPaint);
            }
            angle += sweep;
        }
        // No translucent ring is drawn around the hole, unlike MPAndroidChart, which by default
        // draws one out to 55 percent of the radius.
        if (mDrawHole) {
            mPaint.setColor(Color.WHITE);
            c.drawCircle(cx, cy, hole, mPaint);
            String[] lines = mCenterText.split("\n");
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setColor(Color.BLACK);
            float y = cy - (lines.length - 1) * mTextPaint.getTextSize() * 0.6f + mTextPaint.getTextSize() / 3f;
            for (String line : lines) {
                c.drawText(line, cx, y, mTextPaint);
                y += mTextPaint.getTextSize() * 1.2f;
            }
        }
    }

    /** The slice under the touch; its index is the highlight's x. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        IPieDataSet set = mData.getDataSet();
        if (set == null) return null;
        layoutCircle();
        float radius = mCircle.width() / 2f;
        float dx = x - mCircle.centerX(), dy = y - mCircle.centerY();
        float dist = (float) Math.hypot(dx, dy);
        if (dist > radius || (mDrawHole && dist < radius * HOLE_PERCENT / 100f)) return null;
        float angle = ((float) Math.toDegrees(Math.atan2(dy, dx)) - 270f + 720f) % 360f;
        float total = total(set), start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = total == 0f ? 0f : Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            if (angle >= start && angle < start + sweep) return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            start += sweep;
        }
        return null;
    }

    @Override
    protected void collectLegend(List<Integer> colors, List<String> labels) {
        IPieDataSet set = mData.getDataSet();
        if (set == null) return;
        for (int i = 0; i < set.getEntryCount(); i++) {
            colors.add(set.getColor(i));
            labels.add(set.getEntryForIndex(i).getLabel());
        }
    }
}
