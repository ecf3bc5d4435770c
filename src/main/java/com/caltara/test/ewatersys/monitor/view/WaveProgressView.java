/*
 * Draws a circular progress gauge whose water height follows currentProgress out of maxProgress,
 * with three tinted sine waves drifting sideways inside a circle clip. The setters change the
 * progress, color, speed or a layer's amplitude and wavelength, and most of them redraw at once.
 * onDraw moves the shared offset by the time since the last frame, fills the waves from the
 * faintest layer to the opaque one, and then strokes the border. While the view is shown, each
 * frame posts the next one, so the animation runs on its own.
 */
package com.caltara.test.ewatersys.monitor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形水波进度：水面高度对应当前进度，三层半透明正弦波不断平移
 */
public class WaveProgressView extends View {
    private static final int WAVE_COUNT = 3;
    /** 三层波的透明度和初始相位错开，叠在一起有层次感 */
    private static final int[] WAVE_ALPHA = {255, 140, 80};
    private static final float[] WAVE_PHASE = {0f, 0.3f, 0.6f};

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path circlePath = new Path();
    /** 每层波的振幅和波长（像素） */
    private final float[] waveHeight = new float[WAVE_COUNT];
    private final float[] waveWidth = new float[WAVE_COUNT];
    private int currentProgress;
    private int maxProgress = 100;
    /** 波浪平移速度，单位 dp/秒 */
    private int mWaveSpeed = 40;
    private float offset;
    private long lastFrameTime;

    public WaveProgressView(Context context) {
        this(context, null);
    }

    public WaveProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(Color.BLUE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The border is 2 dp wide, in pixels for this screen.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.BLUE);
        for (int i = 0; i < WAVE_COUNT; i++) {
            waveHeight[i] = 20;
            waveWidth[i] = 200;
        }
    }

    public void setCurrentProgress(int currentProgress) {
        // Clamps to 0..maxProgress before redrawing, so 150 becomes 100 and -5 becomes 0.
        this.currentProgress = Math.max(0, Math.min(maxProgress, currentProgress));
        invalidate();
    }

    public void setWaveColor(String color) {
        int c = Color.parseColor(color);
        wavePaint.setColor(c);
        borderPaint.setColor(c);
        invalidate();
    }

    public void setmWaveSpeed(int mWaveSpeed) {
        // There is no redraw here: the new speed only applies from the next frame onward.
        this.mWaveSpeed = mWaveSpeed;
    }

    public void setWave(float height, float width) {
        setWave(0, height, width);
    }

    public void setWaveTwo(float height, float width) {
        setWave(1, height, width);
    }

    public void setWaveThree(float height, float width) {
        setWave(2, height, width);
    }

    private void setWave(int index, float height, float width) {
        waveHeight[index] = height;
        // The wavelength divides x in onDraw, so a width of 0 or less is stored as 1 to avoid
        // dividing by zero.
        waveWidth[index] = width > 0 ? width : 1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float radius = Math.min(w, h) / 2f;
        long now = SystemClock.uptimeMillis();
        // On the first frame, or the first frame after the view was hidden, lastFrameTime is 0, so
        // the waves do not jump. At 40 dp/s, density 2 and a 16 ms frame, offset grows by
        // 40*2*16/1000 = 1.28 px.
        if (lastFrameTime != 0) {
            offset += mWaveSpeed * getResources().getDisplayMetrics().density * (now - lastFrameTime) / 1000f;
        }
        lastFrameTime = now;

        canvas.save();
        circlePath.reset();
        circlePath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        canvas.clipPath(circlePath);
        // With a 200 by 200 view and progress 25 of 100, radius is 100 and the level is
        // 100+100-200*25/100 = 150, so the bottom quarter of the diameter is water.
        float waterLevel = h / 2f + radius - 2 * radius * currentProgress / maxProgress;
        int color = wavePaint.getColor();
        // Layers are drawn from index 2 down to 0, so the opaque layer 0 ends up on top of the
        // fainter ones.
        for (int i = WAVE_COUNT - 1; i >= 0; i--) {
            // 振幅不超过半径的一半，小尺寸控件里波浪也不会盖住整个圆
            float amplitude = Math.min(waveHeight[i], radius / 2);
            float length = waveWidth[i];
            wavePath.reset();
            wavePath.moveTo(0, h);
            // Samples every 4 px. The path starts at (0,h) and is closed through (w,h), so the
            // area below the curve is filled down to the bottom edge.
            for (int x = 0; x <= w; x += 4) {
                // The phase shifts each layer by a fraction of its wavelength: 0.3 with a length
                // of 200 moves it 60 px.
                double angle = 2 * Math.PI * ((x + offset) / length + WAVE_PHASE[i]);
                wavePath.lineTo(x, (float) (waterLevel + amplitude * Math.sin(angle)));
            }
            wavePath.lineTo(w, h);
            wavePath.close();
            // Scales the layer's alpha by the color's own alpha in integer steps. For example,
            // 140*128/255 gives 70.
            wavePaint.setAlpha(WAVE_ALPHA[i] * Color.alpha(color) / 255);
            canvas.drawPath(wavePath, wavePaint);
        }
        // setAlpha changed the paint's color, so the color from setWaveColor is put back for the
        // next frame to read.
        wavePaint.setColor(color);
        canvas.restore();
        // The circle is inset by half the stroke width so the border stays inside the view bounds.
        canvas.drawCircle(w / 2f, h / 2f, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
        if (isShown()) {
            postInvalidateOnAnimation();
        } else {
            // A hidden view stops posting frames. Clearing the timestamp keeps the hidden time
            // from being added to offset later.
            lastFrameTime = 0;
        }
    }
}
