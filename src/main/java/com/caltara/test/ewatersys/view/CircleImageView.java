/*
 * Draws the image the way a plain ImageView would, honoring its scale type and drawable, into an
 * offscreen bitmap the size of the view. It then paints that bitmap through a shader as the circle
 * inscribed in the view, so everything outside the circle stays transparent. The bitmap, its
 * canvas and the shader are kept in fields and reused between frames.
 */
package com.caltara.test.ewatersys.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形图片：按ImageView的缩放方式画出图片，再裁成内切圆
 */
public class CircleImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Offscreen copy of the view's own rendering; it is also the source of the paint's shader, so
     * each circle shows whatever was last drawn into it.
     */
    private Bitmap buffer;
    private Canvas bufferCanvas;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (getDrawable() == null || width == 0 || height == 0) {
            return;
        }
        // Rebuilt only when the view size changes, for example from 200x200 to 300x200; the shader
        // is replaced too because it is bound to the old bitmap.
        if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
            paint.setShader(new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Cleared to transparent so pixels from the previous frame do not show where the new image
        // leaves gaps.
        buffer.eraseColor(0);
        // 先让ImageView把图片（含Glide的过渡动画）画到缓冲图上，再以它为着色器画圆
        super.onDraw(bufferCanvas);
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
    }
}
