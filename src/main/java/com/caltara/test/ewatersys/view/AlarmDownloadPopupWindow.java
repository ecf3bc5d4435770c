/*
 * Shows a centred popup for exporting the alarm history, offering the given date range, a daily
 * report or a monthly report. The spinner sets timeType and the button's visibility and default
 * text. The date button opens a day or month picker whose result is validated before it is shown.
 * The OK button hands the report type and dates to DownloadActivity. While the popup is up, the
 * host activity's window is dimmed to 0.7 alpha, and each close path sets it back to 1.
 */
package com.caltara.test.ewatersys.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.dialog.DownloadActivity;
import com.caltara.test.ewatersys.popwindow.PopDataPicker;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class AlarmDownloadPopupWindow extends Dialog {
    private Activity context;
    private LayoutInflater mInflater;
    private PopupWindow popupWindow;
    /**
     * 0 means the caller's date range, 1 a day, 2 a month. The value is sent to DownloadActivity
     * as its text form.
     */
    private int timeType = 0;
    private String mStartTime;
    private String mEndTime;
    /**
     * Cleared after the first selection event and never set again, so only the first event in this
     * object's life is ignored, not the first one of each showWindow call.
     */
    private boolean mFirst = true;

    public AlarmDownloadPopupWindow(Activity context) {
        super(context);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Both values must be non-empty before the range choice or the range export takes effect.
     */
    public void setStartAndTime(String startTime, String endTime){
        mStartTime = startTime;
        mEndTime = endTime;
    }

    /**
     * Inflates a new view and PopupWindow on every call and stores the PopupWindow in the field
     * that the close handlers dismiss.
     */
    public void showWindow(View v) {

        View view = mInflater.inflate(R.layout.alarm_download_view, null);

        Spinner spAlarmDownloadChoose = (Spinner) view.findViewById(R.id.sp_alarm_download_chose);
        Button btnAlarmDownloadTime = (Button) view.findViewById(R.id.btn_alarm_download_time);
        Spinner spinner = (Spinner) view.findViewById(R.id.sp_alarm_download_quarter);
        Button alarmDownloadCencal = (Button) view.findViewById(R.id.alarm_download_cencal);
        Button alarmDownloadOk = (Button) view.findViewById(R.id.alarm_download_ok);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);//设置PopupWindow外部可点击
        popupWindow.setFocusable(true);//获得焦点
        List<String> lsChoose = new ArrayList<>();
        lsChoose.add("现有日期区间");
        lsChoose.add("日报表");
        lsChoose.add("月报表");
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(context, R.layout.energy_spinner_item, lsChoose);
        spAlarmDownloadChoose.setAdapter(typeAdapter);
        // Starts with the day text from beforeDayStr applied to the current date; the button stays
        // visible until the range entry is picked.
        btnAlarmDownloadTime.setText(DateUtils.beforeDayStr(DateUtils.getCurrentDateStr()));

        spAlarmDownloadChoose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports its initial selection without any user action; that event is
                // ignored here.
                if(mFirst){
                    mFirst = false;
                    return;
                }
                if (position == 0) {
                    // If no range was set, picking this entry changes nothing: the button stays as
                    // it was and timeType keeps its earlier value.
                    if(TextUtils.isEmpty(mStartTime) || TextUtils.isEmpty(mEndTime)){
                        return;
                    }
                    btnAlarmDownloadTime.setVisibility(View.GONE);
                    timeType = 0;
                } else if (position == 1) {
                    btnAlarmDownloadTime.setVisibility(View.VISIBLE);
                    btnAlarmDownloadTime.setText(DateUtils.beforeDayStr(DateUtils.getCurrentDateStr()));
                    timeType = 1;
                } else if (position == 2) {
                    btnAlarmDownloadTime.setVisibility(View.VISIBLE);
                    btnAlarmDownloadTime.setText(DateUtils.getMonthBefourThisMonth(1));
                    timeType = 2;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnAlarmDownloadTime.setOnClickListener(timeView -> {
            PopDataPicker startTimes;
            // Day mode passes the button text unchanged. Month mode appends /01 so the picker gets
            // a full date with a day part.
            if (timeType == 1) {
                startTimes = new PopDataPicker(context, btnAlarmDownloadTime.getText().toString());
            } else {
                startTimes = new PopDataPicker(context, true, btnAlarmDownloadTime.getText().toString() + "/01");
            }
            // The picker is anchored to the view passed to showWindow, not to the date button.
            startTimes.showAsDropDown(v);
            startTimes.setPickerCallBack(dataStr -> {
                int data = DateUtils.checkData(dataStr);
                // Only a negative result from DateUtils.checkData is accepted, since this
                // condition equals data < 0. Zero or positive shows a warning for the current
                // mode.
                if (data <= 0 && data != 0) {
                    switch (timeType) {
                        case 1:
                            btnAlarmDownloadTime.setText(dataStr);
                            break;
                        case 2:
                            // Month mode removes the last three characters, the /dd part, so the
                            // button holds only year and month.
                            btnAlarmDownloadTime.setText(dataStr.substring(0, dataStr.length() - 3));
                            break;
                        case 3:
                            btnAlarmDownloadTime.setText(dataStr.substring(0, dataStr.length() - 6));
                            break;
                        default:
                            break;
                    }
                } else {
                    if(timeType == 1) {
                        ToastManager.makeToast(context, "只能选择今天之前时间");
                    }else if(timeType == 2){
                        ToastManager.makeToast(context, "只能选择本月之前时间");
                    }
                }
            });
        });
        // Restores full opacity on any dismiss, including an outside tap and the OK path.
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = context.getWindow().getAttributes();
            lp1.alpha = 1f;
            context.getWindow().setAttributes(lp1);
            popupWindow.dismiss();
        });

        alarmDownloadCencal.setOnClickListener(cancelView -> {
            WindowManager.LayoutParams lp1 = context.getWindow().getAttributes();
            lp1.alpha = 1f;
            context.getWindow().setAttributes(lp1);
            popupWindow.dismiss();
        });

        alarmDownloadOk.setOnClickListener(okView -> {
            // The range is used only when the range entry is active and both ends are set.
            // Otherwise the button text is sent as the start with an empty end, even when timeType
            // is 0.
            if(timeType == 0 && !TextUtils.isEmpty(mStartTime) && !TextUtils.isEmpty(mEndTime)) {
                DownloadActivity.navToDownload(context, "历史报警", "" + timeType, mStartTime, mEndTime);
            }else{
                DownloadActivity.navToDownload(context, "历史报警", "" + timeType, btnAlarmDownloadTime.getText().toString(), "");
            }
            popupWindow.dismiss();
        });
        // Dims the activity behind the popup; the dismiss listener resets alpha to 1.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);

        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }


}
