/*
 * Turns a long press into a timed recording gesture, drawn as two circles with a progress arc.
 * Touch down schedules startRecord after the system long-press timeout; startRecord marks
 * recording, stores the start time, notifies the listener and schedules finishRecord at the
 * maximum length. Lifting or cancelling either drops the pending start or ends the recording
 * through stopRecord, which reports a recording as too short or finished. While recording, onDraw
 * requests another frame each time so the arc keeps moving.
 */
package com.caltara.test.ewatersys.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 长按录像按钮：长按开始录制，录制时外圈按时长画进度，松手或到达最长时长时结束
 */
public class CircleButtonView extends View {
    /** 最长录制时长（毫秒），到时自动结束 */
    private static final int MAX_TIME = 10 * 1000;
    /** 最短录制时长（毫秒），不足时按太短处理 */
    private static final int MIN_TIME = 1000;

    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * This interface is separate from View's own long-click listener; the setter below takes it
     * and does not hook into View's long-press handling.
     */
    private OnLongClickListener onLongClickListener;
    /**
     * True from startRecord until stopRecord, which checks it so that a recording ends only once.
     */
    private boolean recording;
    /**
     * Uptime in milliseconds when recording began, used for both the duration and the arc's sweep.
     */
    private long startTime;

    public interface OnLongClickListener {
        /** 长按开始录制 */
        void onLongClick();

        /** 录制时间太短，currentTime为已录制的秒数 */
        void onNoMinRecord(int currentTime);

        /** 录制结束 */
        void onRecordFinishedListener();
    }

    private final Runnable startRecord = new Runnable() {
        @Override
        public void run() {
            recording = true;
            startTime = SystemClock.uptimeMillis();
            if (onLongClickListener != null) {
                onLongClickListener.onLongClick();
            }
            // Stops recording automatically after MAX_TIME; stopRecord removes this callback when
            // the finger lifts sooner.
            postDelayed(finishRecord, MAX_TIME);
            invalidate();
        }
    };

    private final Runnable finishRecord = new Runnable() {
        @Override
        public void run() {
            stopRecord();
        }
    };

    public CircleButtonView(Context context) {
        this(context, null);
    }

    public CircleButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        outerPaint.setColor(Color.parseColor("#DDDDDD"));
        innerPaint.setColor(Color.WHITE);
        progressPaint.setColor(Color.parseColor("#1E88E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(5 * density);
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A lift before the long-press timeout removes this callback, so a short tap never
                // starts recording and never calls the listener.
                postDelayed(startRecord, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startRecord);
                stopRecord();
                return true;
            default:
                // Returning true for every action keeps this view receiving the rest of the
                // gesture.
                return true;
        }
    }

    private void stopRecord() {
        // A lift after a tap that never reached startRecord arrives here with recording false, so
        // no callback fires.
        if (!recording) {
            return;
        }
        recording = false;
        removeCallbacks(finishRecord);
        // For example, lifting 600 ms in reports onNoMinRecord(0), because the seconds are
        // truncated; every duration under MIN_TIME reports 0.
        long duration = SystemClock.uptimeMillis() - startTime;
        invalidate();
        if (onLongClickListener == null) {
            return;
        }
        if (duration < MIN_TIME) {
            onLongClickListener.onNoMinRecord((int) (duration / 1000));
        } else {
            onLongClickListener.onRecordFinishedListener();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing both callbacks stops either runnable from firing after the view leaves the
        // window.
        removeCallbacks(startRecord);
        removeCallbacks(finishRecord);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the stroke width is taken off so the progress arc's stroke stays inside the view's
        // bounds.
        float radius = Math.min(getWidth(), getHeight()) / 2f - progressPaint.getStrokeWidth() / 2;
        // 录制中外圈放大、内圈缩小
        canvas.drawCircle(cx, cy, recording ? radius : radius * 0.8f, outerPaint);
        canvas.drawCircle(cx, cy, recording ? radius * 0.5f : radius * 0.6f, innerPaint);
        if (recording) {
            // For example, 2.5 s into recording gives 2500 / 10000 × 360 = 90 degrees; min caps
            // the sweep at a full circle.
            float sweep = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) MAX_TIME) * 360;
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // The arc starts at −90 degrees, the top of the circle, and sweeps clockwise.
            canvas.drawArc(oval, -90, sweep, false, progressPaint);
            // A new frame is requested only while recording, so the animation stops after
            // stopRecord's last invalidate redraws with recording false.
            postInvalidateOnAnimation();
        }
    }
}
