/*
 * Draws a grey full ring and, over it, a rounded blue arc whose sweep is the stored percent of 360
 * degrees starting at the top, with the percent as centered text. setPercent clamps the value and
 * requests a redraw. onDraw recomputes the square ring bounds from the current size on every pass,
 * so the ring follows size changes without extra state.
 */
package com.caltara.test.ewatersys.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形百分比：灰色底环上从顶部顺时针画出percent对应的弧，中间显示百分数
 */
public class CirclePercentView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Stays between 0 and 100 once set through setPercent; starts at 0.
     */
    private int percent;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // Widths and text size are dp values converted with the screen density, e.g. 6dp becomes
        // 18px at density 3.
        ringPaint.setStrokeWidth(6 * density);
        ringPaint.setColor(Color.parseColor("#E6E6E6"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#1E88E5"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    /**
     * @param percent 0~100，超出范围按边界画
     */
    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke width because a stroke is centered on its path;
        // without it half the ring would be cut at the view edge. Example: a 200x100 view with a
        // 12px stroke gives half 6, size 100, left 56, top 6, oval 56..144 by 6..94.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // -90 degrees is the top of the circle and positive sweeps run clockwise; 25 percent gives
        // 25*360/100 = 90 degrees, ending at the right side.
        canvas.drawArc(oval, -90, percent * 360f / 100, false, arcPaint);
        // ascent is negative and descent positive, so subtracting their average moves the baseline
        // down by half the glyph height and centers the text on the oval.
        float baseline = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(percent + "%", oval.centerX(), baseline, textPaint);
    }
}
