/*
 * Draws one month as a grid of 7 columns by 6 rows starting on Sunday. The selected day sits on a
 * filled circle, today is drawn in red when its month is shown, and days listed through
 * setDaysHasThingList get a small dot. The selected year, month and day are the shared state:
 * onLeftClick and onRightClick change the month, and a tap picks the day. onDraw and onClickAt
 * both work out cells from the same first-day offset, so drawing and hit testing line up. After a
 * tap, DateClick is notified and callers read the selection through the getters.
 */
package com.caltara.test.ewatersys.caleandar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历：6行7列（周日开头）画出当月日期，选中日画圆底，今天用红字，有数据的日期下方加小圆点
 */
public class MonthDateView extends View {
    /**
     * Six rows fit any month. The worst case is 31 days starting on Saturday: offset 6 needs 37
     * cells, and the grid has 42.
     */
    private static final int NUM_ROWS = 6;
    private static final int NUM_COLUMNS = 7;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Captured once in the constructor and not refreshed afterwards.
     */
    private final int todayYear, todayMonth, todayDay;
    /** 月份从0开始，与Calendar.MONTH一致 */
    private int mSelYear, mSelMonth, mSelDay;
    /**
     * Holds day numbers of whichever month is shown; month changes leave it as it is, so callers
     * set it again after onLeftClick or onRightClick.
     */
    private List<Integer> daysHasThingList = new ArrayList<>();
    private DateClick dateClick;
    private float downX, downY;
    /**
     * A press and release that differ by less than this many pixels on both axes count as a tap.
     */
    private final int touchSlop;

    public interface DateClick {
        void onClickOnDate();
    }

    public MonthDateView(Context context) {
        this(context, null);
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(15 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectPaint.setColor(Color.parseColor("#1E88E5"));
        dotPaint.setColor(Color.parseColor("#FF9800"));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Calendar calendar = Calendar.getInstance();
        todayYear = mSelYear = calendar.get(Calendar.YEAR);
        todayMonth = mSelMonth = calendar.get(Calendar.MONTH);
        todayDay = mSelDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 标记当月有数据的日期（几号）
     */
    public void setDaysHasThingList(List<Integer> daysHasThingList) {
        // A null argument becomes an empty list, so onDraw's contains call never meets null.
        this.daysHasThingList = daysHasThingList != null ? daysHasThingList : new ArrayList<Integer>();
        invalidate();
    }

    public void setDateClick(DateClick dateClick) {
        this.dateClick = dateClick;
    }

    public int getmSelYear() {
        return mSelYear;
    }

    public int getmSelMonth() {
        return mSelMonth;
    }

    public int getmSelDay() {
        return mSelDay;
    }

    /** 上一个月 */
    public void onLeftClick() {
        changeMonth(-1);
    }

    /** 下一个月 */
    public void onRightClick() {
        changeMonth(1);
    }

    /**
     * clear() drops the current time fields so only the date set below counts. Starting from the
     * 1st lets add carry across years without day overflow: December (11) plus 1 gives January (0)
     * of the next year.
     */
    private void changeMonth(int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mSelYear, mSelMonth, 1);
        calendar.add(Calendar.MONTH, amount);
        mSelYear = calendar.get(Calendar.YEAR);
        mSelMonth = calendar.get(Calendar.MONTH);
        // 31号切到只有30天的月份时落在月末
        mSelDay = Math.min(mSelDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        invalidate();
    }

    /** 当月1号是星期几，0为周日 */
    private int getFirstDayOffset() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mSelYear, mSelMonth, 1);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so the result is 0 to 6. A month that
        // starts on a Wednesday (4) gives 3, which puts day 1 in column 3.
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int getMonthDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mSelYear, mSelMonth, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float columnWidth = getWidth() / (float) NUM_COLUMNS;
        float rowHeight = getHeight() / (float) NUM_ROWS;
        // A radius of 0.4 of the smaller cell side leaves a margin inside each cell.
        float radius = Math.min(columnWidth, rowHeight) * 0.4f;
        int offset = getFirstDayOffset();
        int days = getMonthDays();
        boolean thisMonth = mSelYear == todayYear && mSelMonth == todayMonth;
        for (int day = 1; day <= days; day++) {
            // Worked case: offset 3 and day 10 give index 12, which is column 5 of row 1.
            int index = day - 1 + offset;
            float cx = (index % NUM_COLUMNS + 0.5f) * columnWidth;
            float cy = (index / NUM_COLUMNS + 0.5f) * rowHeight;
            if (day == mSelDay) {
                canvas.drawCircle(cx, cy, radius, selectPaint);
                textPaint.setColor(Color.WHITE);
            } else if (thisMonth && day == todayDay) {
                textPaint.setColor(Color.RED);
            } else {
                textPaint.setColor(Color.parseColor("#333333"));
            }
            // Ascent is negative and descent positive, so subtracting half their sum lowers the
            // baseline by half the glyph height and centres the digits on cy.
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(day), cx, baseline, textPaint);
            // day is boxed to Integer, so contains matches list values by equality and does not
            // treat day as an index.
            if (daysHasThingList.contains(day)) {
                canvas.drawCircle(cx, cy + radius * 0.75f, radius * 0.12f, dotPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action is consumed, including ACTION_DOWN, so the view keeps receiving the
        // gesture; a tap is recognised only on ACTION_UP.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    onClickAt(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void onClickAt(float x, float y) {
        int column = (int) (x / (getWidth() / (float) NUM_COLUMNS));
        int row = (int) (y / (getHeight() / (float) NUM_ROWS));
        // Reverses the mapping in onDraw: row 1, column 5 and offset 3 give 7 + 5 - 3 + 1 = 10.
        int day = row * NUM_COLUMNS + column - getFirstDayOffset() + 1;
        // 点在当月之外的空格上不处理
        if (column >= NUM_COLUMNS || day < 1 || day > getMonthDays()) {
            return;
        }
        mSelDay = day;
        invalidate();
        if (dateClick != null) {
            dateClick.onClickOnDate();
        }
    }
}
