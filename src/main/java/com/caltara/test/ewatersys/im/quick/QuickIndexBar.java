/*
 * Draws a vertical column of 29 index symbols ("↑", "☆", A to Z, "#") in equal rows and maps
 * touches to them. The touch Y is scaled to a row index; on down or move, once the index changes
 * and is in range, the listener and the optional dialog view receive that symbol. On release or
 * cancel the selection resets, the background turns transparent and the listener is told to hide
 * its letter display. All touch events are consumed so moves keep arriving after the first press.
 */
package com.caltara.test.ewatersys.im.quick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;

public class QuickIndexBar extends View {

    private Paint paint;
    /**
     * 索引字母表
     */
    private String[] mAlphabet;
    /**
     * -1 means nothing selected; comparing against it lets the listener fire only when the touched
     * row changes.
     */
    private int currentChooseAlphabetIndex = -1;
    private TextView textViewDialog = null;
    private int rowHeight;
    private OnTouchedLetterChangeListener onTouchedLetterChangeListener = null;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 可再用这一套代码的时候, 样式布局可以有局部变化
     */
    public QuickIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        //配置画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);//消除锯齿
        paint.setColor(Color.argb(222,0,0,0));//颜色
        paint.setTextAlign(Paint.Align.CENTER);//居中
        // Size is in raw pixels, so the letters do not scale with screen density.
        paint.setTextSize(25);//文字大小，单位为像素

        mAlphabet = new String[]{
                "↑", "☆", "A", "B", "C",
                "D", "E", "F", "G", "H",
                "I", "J", "K", "L", "M",
                "N", "O", "P", "Q", "R",
                "S", "T", "U", "V", "W",
                "X", "Y", "Z", "#"};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division: a 580-pixel-high bar gives 580 / 29 = 20, so the symbols take 20
        // pixels each and any remainder is left blank at the bottom.
        rowHeight = getHeight() / mAlphabet.length;

        for (int i = 0; i < mAlphabet.length; i++) {//绘制字母
            String text = mAlphabet[i];
            // Uses the bottom edge of each row as the text baseline: with rowHeight 20, "A" (index
            // 2) sits at y = 60.
            float y = rowHeight * (i + 1);
            float x = getWidth() / 2;
        canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 得到当前Y轴的位置――对应了当前字的触摸位置
        float currentTouchYPos = event.getY();
        int preChoosenAlphabetIndex = currentChooseAlphabetIndex;
        OnTouchedLetterChangeListener listener = getOnTouchedLetterChangeListener();
        // 算出当前触摸的字母的位置，getHeight()这个控件的总高度，mAlphabet.length,是字母的总长度
        int currentTouchIndex = (int) (currentTouchYPos / getHeight() * mAlphabet.length);

        switch (event.getAction()) {

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Undoes the gray background set on press.
                setBackgroundDrawable(new ColorDrawable(0));// 设置透明
                currentChooseAlphabetIndex = -1;
                invalidate();
                if (textViewDialog != null) {
                    textViewDialog.setVisibility(View.INVISIBLE);
                }
                if (listener != null) {
                    listener.onHideLetterChange();
                }
                break;

            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                // 只有触摸的字母改变时才重绘
                // 1.按下的时候显示
                setBackgroundResource(R.color.background_gray1);
                // 2.滑动的时候显示
                if (currentTouchIndex != preChoosenAlphabetIndex) {
                    // Drops touches that slide past either end, keeping the last valid selection.
                    if (currentTouchIndex >= 0 && currentTouchIndex < mAlphabet.length) {
                        if (listener != null) {
                            listener.onTouchedLetterChange(mAlphabet[currentTouchIndex]);
                        }
                        if (textViewDialog != null) {
                            textViewDialog.setText(mAlphabet[currentTouchIndex]);
                            textViewDialog.setVisibility(View.VISIBLE);
                        }
                        currentChooseAlphabetIndex = currentTouchIndex;
                        invalidate();
                    }
                }
                break;
                default:
                    break;
        }
        // Consuming every event keeps this view as the touch target for the whole gesture.
        return true;
    }

    public void setOnTouchedLetterChangeListener(OnTouchedLetterChangeListener onTouchedLetterChange) {
        this.onTouchedLetterChangeListener = onTouchedLetterChange;
    }

    private OnTouchedLetterChangeListener getOnTouchedLetterChangeListener() {
        return onTouchedLetterChangeListener;
    }

    /**
     * 字母触摸变化回调
     */
    public interface OnTouchedLetterChangeListener {
        /**
         * 当触摸改变的时候
         */
        void onTouchedLetterChange(String letterTouched);

        /**
         * 当取消触摸的时候，隐藏
         */
        void onHideLetterChange();
    }
}
