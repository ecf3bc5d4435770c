/*
 * Shows a popup wheel picker with two modes: a date mode where the year, month and day wheels
 * produce a "yyyy/MM/dd" string, and a time mode where the year and month wheels are reused for
 * hours and minutes and produce "HH:mm". Each constructor sets the starting fields, then calls
 * initPopup, initView and one of initData, initTime or initWholeHourTime, in that order, because
 * each step uses what the previous one set up. Scrolling the year or month wheel rebuilds the day
 * wheel for that month. Every change posts a message so the handler rewrites the header text from
 * the current labels. Tapping complete builds the result, passes it to the optional PickerCallBack
 * and dismisses the popup.
 */
package com.caltara.test.ewatersys.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.view.SweetPickerView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择器滑轮选择框
 *
 */
public class PopDataPicker extends PopupWindow implements View.OnClickListener, SweetPickerView.OnScrollListener {
    private Activity context;
    private View contentView;
    private SweetPickerView monthPicker, yearPicker, dayPicker;
    /**
     * Filled by initYearData with labels for the 500 years before and after nowYear; index 500 is
     * nowYear, so a wheel index is never the year itself.
     */
    private String[] mYears = new String[1001];
    private String[] mMonths = new String[12];
    /**
     * Rebuilt by refreshDayPicker whenever the year or month changes, sized to that month's day
     * count.
     */
    private String[] mDays;
    private int mYear, mMonth, mDay;
    private int mHour, mMinute;
    private TextView tvCurrentTime;
    private int nowYear;
    private boolean isHideDay;
    private PickerCallBack pickerCallBack;
    private final static int REFRESH_CURRENT_TIME = 1;
    private String dataStr;
    /**
     * True selects the time-mode branches in the handler and in showCurrentData.
     */
    private boolean isCurrentTime;
    /**
     * 主线程消息传递
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_CURRENT_TIME) {
                // Date mode joins the three labels as they are shown, e.g. "2017年" + "10月" +
                // "05日"; time mode joins the hour and minute labels with a colon, e.g. "08:30".
                if(!isCurrentTime){
                    tvCurrentTime.setText(yearPicker.getContentByCurrValue()
                            + monthPicker.getContentByCurrValue()
                            + dayPicker.getContentByCurrValue());
                }else {
                    tvCurrentTime.setText(yearPicker.getContentByCurrValue() + ":"
                            + monthPicker.getContentByCurrValue()  );
                }
            }
        }
    };
    /**
     * 默认日期选择器——天、月、年
     *
     * @param conext
     */
    public PopDataPicker(Activity conext) {
        // Calendar.MONTH is zero-based, which matches the month wheel's index in initData.
        this(conext, false, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /**
     * @param conext    周围的布局
     * @param isHideDay 是否隐藏(传true隐藏，选择月份和年)
     * @param mYear     初始化控件默认日期——年
     * @param mMonth    初始化控件默认日期-月
     * @param mDay      初始化控件默认日期——日
     */
    public PopDataPicker(Activity conext, boolean isHideDay, int mYear, int mMonth, int mDay) {
        super(conext);
        this.context = conext;
        this.isHideDay = isHideDay;
        this.mYear = mYear;
        this.mMonth = mMonth;
        this.mDay = mDay;
        initPopup();
        initView();
        initData("yyyy/MM/dd");
    }

    /**
     * 根据佳数写出的日期并默认初始化
     *
     * @param conext
     * @param dataStr 字符串例:2017/10或者2017
     */
    public PopDataPicker(Activity conext, boolean isHideDay, String dataStr) {
        // The format follows the string length: over 7 characters is "yyyy/MM/dd", exactly 4 is
        // "yyyy", anything else is "yyyy/MM". "2017/10" is 7 characters and takes the last case.
        // If parsing throws, the current date is used.
        this.dataStr = dataStr;
        String formatType = "yyyy/MM";
        Calendar calendar = Calendar.getInstance();
        try {
            Date date;
            if(dataStr.length()>7){
                date = DateUtils.string2Date(dataStr, formatType = "yyyy/MM/dd");
            }else{
                if (dataStr.length() == 4) {
                    date = DateUtils.string2Date(dataStr, formatType = "yyyy");
                }else{
                    date = DateUtils.string2Date(dataStr, formatType = "yyyy/MM");
                }
            }
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.context = conext;
        this.isHideDay = isHideDay;
        this.mYear = calendar.get(Calendar.YEAR);
        this.mMonth = calendar.get(Calendar.MONTH);
        this.mDay = calendar.get(Calendar.DATE);
        initPopup();
        initView();
        // formatType is passed on so initData parses dataStr again with the same pattern, and
        // hides the month wheel for "yyyy".
        initData(formatType);
    }

    /**
     * 根据字符串日期初始化，不隐藏天
     *
     * @param conext
     * @param dataStr
     */
    public PopDataPicker(Activity conext, String dataStr) {
        this(conext, false, dataStr);
    }

    /**
     * 默认小时编辑
     * @param conext
     * @param isHideDay
     * @param dataStr "HH:mm"
     * @param type
     */
    public PopDataPicker(Activity conext, boolean isHideDay, String dataStr, int type) {
        // The popup is set up only if parsing does not throw; on ParseException, initPopup,
        // initView and initWholeHourTime are never called.
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = DateUtils.string2Date(dataStr, "HH:mm");
            calendar.setTime(date);
            if (date != null) {
                this.context = conext;
                this.isHideDay = isHideDay;
                this.mHour = calendar.get(Calendar.HOUR_OF_DAY);
                this.mMinute = calendar.get(Calendar.MINUTE);
                this.isCurrentTime = true;
                initPopup();
                initView();
                initWholeHourTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 时间选择器
     * @param conext
     * @param isHideDay
     * @param dataStr "HH:mm"
     * @param isCurrentTime
     */
    public PopDataPicker(Activity conext, boolean isHideDay, String dataStr, boolean isCurrentTime) {
        this.dataStr = dataStr;
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = DateUtils.string2Date(dataStr, "HH:mm");
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing threw, the calendar keeps the current time, so the wheels open at the present
        // hour and minute.
        this.context = conext;
        this.isHideDay = isHideDay;
        this.mHour = calendar.get(Calendar.HOUR_OF_DAY);
        this.mMinute = calendar.get(Calendar.MINUTE);
        this.isCurrentTime = isCurrentTime;
        initPopup();
        initView();
        initTime();
    }

    /**
     * Reuses the year wheel for hours "00"–"23" and the month wheel for minutes "00"–"59"; each
     * label's index equals its value, so setValue(mHour) with mHour 14 selects "14".
     */
    private void initTime() {
        String[] Mins = new String[60];
        String[] Hours = new String[24];
        for (int i = 0; i < Hours.length; i++) {
            if (i < 10) {
                Hours[i] = "0" + i;
            } else {
                Hours[i] = String.valueOf(i);
            }
        }
        for (int i = 0; i < Mins.length; i++) {
            if (i < 10) {
                Mins[i] = "0" + i;
            } else {
                Mins[i] = String.valueOf(i);
            }
        }
        yearPicker.refreshByNewDisplayedValues(Hours);
        monthPicker.refreshByNewDisplayedValues(Mins);
        yearPicker.setValue(mHour);
        monthPicker.setValue(mMinute);
        handler.sendEmptyMessage(REFRESH_CURRENT_TIME);
    }
    /**
     * Uses the same hours as initTime, but all 60 minute labels are "00", so whichever minute row
     * is chosen the result is "HH:00"; the minute wheel starts at index 0.
     */
    private void initWholeHourTime() {
        String[] Mins = new String[60];
        String[] Hours = new String[24];
        for (int i = 0; i < Hours.length; i++) {
            if (i < 10) {
                Hours[i] = "0" + i;
            } else {
                Hours[i] = String.valueOf(i);
            }
        }
        for (int i = 0; i < Mins.length; i++) {
            Mins[i] = "00";
        }
        yearPicker.refreshByNewDisplayedValues(Hours);
        monthPicker.refreshByNewDisplayedValues(Mins);
        yearPicker.setValue(mHour);
        monthPicker.setValue(0);
        handler.sendEmptyMessage(REFRESH_CURRENT_TIME);
    }
    @Override
    public void showAsDropDown(View parent) {
        // Repeated calls while the popup is visible are ignored instead of showing it again; this
        // overload places the popup 18 pixels below the anchor.
        if (this.isShowing()) {
            return;
        }
        super.showAsDropDown(parent, 0, 18);
    }

    public void showAsDropDown(View parent, int yOff) {
        if (this.isShowing()) {
            return;
        }
        super.showAsDropDown(parent, 0, yOff);
    }

    /**
     * Must run before initView, which looks up the wheels inside the contentView inflated here.
     * The popup is the screen width minus 88 pixels wide and as tall as its content; being
     * focusable and outside-touchable with a transparent ColorDrawable background lets outside
     * taps and the back key dismiss it.
     */
    private void initPopup() {
        contentView = View.inflate(context, R.layout.pop_data_picker, null);
        setContentView(contentView);
        context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        setWidth(w - 88);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.AnimationPreview);
    }

    private void initView() {
        tvCurrentTime = contentView
                .findViewById(R.id.tv_current_time);
        monthPicker = contentView.findViewById(R.id.month_picker);
        yearPicker = contentView.findViewById(R.id.year_picker);
        dayPicker = contentView.findViewById(R.id.day_picker);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_complete).setOnClickListener(this);

        // With isHideDay the day wheel is removed from the layout but is still filled, so
        // showCurrentData still appends a day.
        if (!isHideDay) {
            dayPicker.setVisibility(View.VISIBLE);
        } else {
            dayPicker.setVisibility(View.GONE);
        }
        yearPicker.setOnScrollListener(this);
        monthPicker.setOnScrollListener(this);
        dayPicker.setOnScrollListener(this);
    }

    /**
     * nowYear, the centre of the year list, starts as mYear and is replaced by the year parsed
     * from dataStr when parsing succeeds; if parsing throws, it stays mYear.
     */
    private void initData(String formatType) {
        nowYear = mYear;
        try {
            Date date = DateUtils.string2Date(dataStr,formatType);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (date != null) {
                nowYear = calendar.get(Calendar.YEAR);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both branches build the same list, so the list is always centred on nowYear.
        if (mYear < nowYear) {
            initYearData();
        } else {
            initYearData();
        }
        // Month labels are "01月" to "12月" at indexes 0 to 11, so the zero-based mMonth is used
        // directly as the wheel index.
        for (int i = 1; i <= 12; i++) {
            if (i < 10) {
                mMonths[i - 1] = "0" + i + "月";
            } else {
                mMonths[i - 1] = i + "月";
            }
        }
        yearPicker.refreshByNewDisplayedValues(mYears);
        monthPicker.refreshByNewDisplayedValues(mMonths);
        // (1001 - 1) / 2 = 500, the index of nowYear.
        yearPicker.setValue((mYears.length - 1) / 2);
        if (!formatType.equals("yyyy")) {
            monthPicker.setValue(mMonth);
        } else {
            monthPicker.setVisibility(View.GONE);
        }
        // mMonth + 1 converts to the 1-based month that getDays expects.
        refreshDayPicker(mYear, mMonth + 1, mDay);
        handler.sendEmptyMessage(REFRESH_CURRENT_TIME);
    }
    public void initYearData() {
        // Index i gets nowYear - 500 + i; with nowYear 2017, index 0 is "1517年", 500 is "2017年"
        // and 1000 is "2517年".
        for (int i = 0; i < 100 * 10 + 1; i++) {
            if (i <= 499) {
                mYears[i] = nowYear - (50 * 10 - i) + "年";
            } else if (i == 50 * 10) {
                mYears[i] = nowYear + "年";
            } else {
                mYears[i] = nowYear + (i - 50 * 10) + "年";
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_complete:
                showCurrentData();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void showCurrentData() {
        String data;
        // mYears[0] is set only once initYearData has run, which the date constructors trigger
        // through initData, so a popup built by a time constructor returns "HH:mm" even when
        // isCurrentTime is false.
        if(!isCurrentTime && mYears[0] != null){
            // Built from wheel indexes: the year label without "年", then index + 1 for month and
            // day, each padded to two digits; year index 500 with nowYear 2017, month index 9 and
            // day index 4 give "2017/10/05".
            data = mYears[yearPicker.getValue()].replace("年", "")
                    + "/" + (monthPicker.getValue() + 1 < 10 ? "0" : "")
                    + (monthPicker.getValue() + 1) + "/" + (dayPicker.getValue() + 1 < 10 ? "0" : "")
                    + (dayPicker.getValue() + 1);
        }else{
            data= yearPicker.getContentByCurrValue() + ":"
                    + monthPicker.getContentByCurrValue();
        }

        // The callback is optional; the popup is dismissed whether or not one is set.
        if (pickerCallBack != null) {
            pickerCallBack.onSelectAndShow(data);
        }
        dismiss();
    }
    /**
     * Receives "yyyy/MM/dd" in date mode or "HH:mm" in time mode.
     */
    public interface PickerCallBack {
        void onSelectAndShow(String data);
    }

    @Override
    public void onScrollStateChange(SweetPickerView view, int scrollState) {
        // Only the year and month wheels rebuild the days; any scroll, including the day wheel's,
        // refreshes the header.
        switch (view.getId()) {
            case R.id.month_picker:
            case R.id.year_picker:
                String year = yearPicker.getContentByCurrValue();
                String month = monthPicker.getContentByCurrValue();
                if(!isCurrentTime){
                    String days = dayPicker.getContentByCurrValue();
                    // Parses the label prefixes: "2016年" gives 2016, "02月" gives 2 and "31日" gives
                    // 31, so the day list becomes 29 entries and the selection is clamped to
                    // "29日". This needs year labels that start with four digits. Time mode skips
                    // this step because its labels hold hours and minutes.
                    refreshDayPicker(Integer.parseInt(year.substring(0, 4)), Integer.parseInt(month.substring(0, 2)), Integer.parseInt(days.substring(0, 2)));
                }
                break;
            default:
                break;
        }
        handler.sendEmptyMessage(REFRESH_CURRENT_TIME);
    }
    private void refreshDayPicker(int year, int month, int day) {
        mDays = new String[getDays(year, month)];
        for (int i = 1; i <= mDays.length; i++) {
            if (i < 10) {
                mDays[i - 1] = "0" + i + "日";
            } else {
                mDays[i - 1] = i + "日";
            }
        }
        dayPicker.refreshByNewDisplayedValues(mDays);
        // A day past the month's end selects the last day, so moving from March 31 to April lands
        // on the 30th; otherwise index day - 1 is chosen.
        if (day > mDays.length) {
            dayPicker.setValue(mDays.length - 1);
        } else {
            dayPicker.setValue(day - 1);
        }
    }

    private int getDays(int year, int month) {
        int days = 0;
        // February is handled outside the switch; the switch's default only catches months outside
        // 1–12 and gives them February's count.
        if (month != 2) {
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    days = 31;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    days = 30;
                    break;
                default:
                    days = year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? 29
                            : 28;
                    break;
            }
        } else {
            // A year is a leap year if it divides by 4 but not by 100, or if it divides by 400:
            // 2000 and 2024 give 29, and 1900 gives 28.
            days = year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? 29
                    : 28;
        }
        return days;
    }
    /**
     * Replaces any earlier callback; with null, tapping complete only dismisses the popup.
     */
    public void setPickerCallBack(PickerCallBack pickerCallBack) {
        this.pickerCallBack = pickerCallBack;
    }
}
