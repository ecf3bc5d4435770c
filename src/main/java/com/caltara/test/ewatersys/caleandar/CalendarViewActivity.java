/*
 * Date picker screen: tapping a day in the CalendarView returns that date to the caller as the
 * result and closes the screen at once.
 */
package com.caltara.test.ewatersys.caleandar;

import android.content.Intent;
import android.widget.CalendarView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;

import java.util.Locale;

/**
 * 选择日期：点选一天后把 yyyy/MM/dd 放在 "times" 里返回。
 */
public class CalendarViewActivity extends BaseAppCompatActivity {

    private CalendarView calendarView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar_view;
    }

    @Override
    protected void initView() {
        calendarView = (CalendarView) findViewById(R.id.calendar_view);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("选择日期");
    }

    @Override
    protected void setListener() {
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Intent intent = new Intent();
                // CalendarView months start at zero, so month 0 is written as 01. Every field is
                // zero-padded to a fixed width, giving four digits for the year and two each for
                // month and day, and Locale.CHINA keeps the digits ASCII.
                intent.putExtra("times", String.format(Locale.CHINA, "%04d/%02d/%02d", year, month + 1, dayOfMonth));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
