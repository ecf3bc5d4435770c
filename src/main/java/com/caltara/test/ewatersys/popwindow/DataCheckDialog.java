/*
 * Validates start and end dates or months read from text fields, showing a single-button dialog
 * and rewriting one field when the range is invalid. Each static check normalises the text, adding
 * "/01" to month-only values or turning "-" into "/", then compares with DateUtils. On failure it
 * creates and shows a dialog, sets its message, and moves either the end field or the start field,
 * depending on the variant. The text views exist only after onCreate, which Dialog runs on the
 * first show, so setContent must follow show.
 */
package com.caltara.test.ewatersys.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.utils.DateUtils;

/**
 * 日期不合理自定义对话框
 */

public class DataCheckDialog extends Dialog implements View.OnClickListener {
    private TextView tvAgree;
    private TextView tvContent;

    public DataCheckDialog(Context context) {
        // Uses the R.style.Dialog theme.
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_check_dialog);
        tvAgree = (TextView) findViewById(R.id.tv_agree);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvAgree.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only tv_agree has this listener, so its click dismisses the dialog.
        switch (v.getId()){
            case R.id.tv_agree:
                dismiss();
                break;
        }
    }

    public void setContent(CharSequence content){
        // tvContent is null until onCreate has run, so this must be called after show.
        tvContent.setText(content);
    }

    /*
     * 判断起始时间的合理性 具体到天
     * */
    public static void dataCheck(Context context, String btnstart, String btnend, TextView btnEnd) {
        // If end is before start, end is set to one day after start; otherwise, if compareMonth
        // reports the range, end is set to three months after start.
        if (!DateUtils.compareDate(btnstart, btnend)) {//结束日期不能比开始日期还小
            DataCheckDialog dialog = new DataCheckDialog(context);
            dialog.show();
            btnEnd.setText("" + DateUtils.laterDay(btnstart,1));
            dialog.setContent("结束时间不能早于起始时间");
        } else if (DateUtils.compareMonth(btnstart, btnend)) {
            DataCheckDialog dialog = new DataCheckDialog(context);
            dialog.show();
            dialog.setContent("查询范围为3个月");
            btnEnd.setText("" + DateUtils.laterMonth(btnstart,3));
        }
    }

    /*
     * 判断起始时间的合理性 精确到月
     * */
    public static void dataCheck(Context context, TextView btnstart, TextView btnend, int monthsub) {
        // "/01" is appended so month-only text compares as the first day of that month.
        String start = btnstart.getText().toString() + "/01";
        String end = btnend.getText().toString() + "/01";
        if (!DateUtils.compareDate(start, end)) {//结束日期不能比开始日期还小
            DataCheckDialog dialog = new DataCheckDialog(context);
            dialog.show();
            String str =  DateUtils.laterMonth(start,0);
            // laterMonth with 0 keeps the start month, and dropping the last three characters
            // returns month-only text, so end becomes equal to start.
            btnend.setText("" + str.substring(0, str.length() - 3));
            dialog.setContent("结束时间不能早于起始时间");
        } else if (DateUtils.compareMonth(start, end, monthsub)) {//查询范围的控制
            DataCheckDialog dialog = new DataCheckDialog(context);
            dialog.show();
            dialog.setContent("查询范围为" + monthsub + "个月");
            String str = DateUtils.laterMonth(start,monthsub);
            btnend.setText("" + str.substring(0, str.length() - 3));
        }
    }

    /*
     * 判断起始时间的合理性 具体到天
     * */
    public static void dataCheckStart(Context context, TextView btnstart, TextView btnend, int monthsub) {
        // Replacing "-" with "/" lets either separator be compared the same way.
        String start = btnstart.getText().toString().replaceAll("-", "/");
        String end = btnend.getText().toString().replaceAll("-", "/");
        if (!DateUtils.compareDate(start, end)) {//结束日期不能比开始日期还小
            DataCheckDialog dialog = new DataCheckDialog(context);
            dialog.show();
            String str = DateUtils.laterMonth(start, 0);
            btnend.setText(str);
            dialog.setContent("结束时间不能早于起始时间");
        } else if (DateUtils.compareMonth2(start, end, monthsub)) {//查询范围的控制
            DataCheckDialog dialog = new DataCheckDialog(context);
            dialog.show();
            dialog.setContent("查询范围为" + monthsub + "个月");
            // End is moved to monthsub months after start, keeping the user's start date.
            String str = DateUtils.laterMonth(start, monthsub);
            btnend.setText(str);
        }
    }

    /*
     * 判断起始时间的合理性 精确到月
     * */
    public static void dataCheckStartNoDay(Context context, TextView btnstart, TextView btnend, int monthsub) {
        String start = btnstart.getText().toString().replaceAll("-", "/") + "/01";
        String end = btnend.getText().toString().replaceAll("-", "/") + "/01";
        if (!DateUtils.compareDate(start, end)) {//结束日期不能比开始日期还小
            DataCheckDialog dialog = new DataCheckDialog(context);
            dialog.show();
            String str = DateUtils.laterMonth(start, 0);
            // Trims the last three characters to match the month-only text the field held before
            // "/01" was added.
            btnend.setText(str.substring(0, str.length() - 3));
            dialog.setContent("结束时间不能早于起始时间");
        } else if (DateUtils.compareMonth(start, end, monthsub)) {//查询范围的控制
            DataCheckDialog dialog = new DataCheckDialog(context);
            dialog.show();
            dialog.setContent("查询范围为" + monthsub + "个月");
            String str = DateUtils.laterMonth(start, monthsub);
            btnend.setText(str.substring(0, str.length() - 3));
        }
    }

    /* 判断结束时间的合理性 具体到天*/
    public static void dataCheckEnd(Context context, TextView btnstart, TextView btnend, int monthsub) {
        String start = btnstart.getText().toString().replaceAll("-", "/");
        String end = btnend.getText().toString().replaceAll("-", "/");
        if (!DateUtils.compareDate(start, end)) {//结束日期不能比开始日期还小
            DataCheckDialog dialog = new DataCheckDialog(context);
            dialog.show();
            String str = DateUtils.laterMonth(start, 0);
            btnend.setText(str);
            dialog.setContent("结束时间不能早于起始时间");
        } else if (DateUtils.compareMonth(start, end, monthsub)) {//查询范围的控制
            DataCheckDialog dialog = new DataCheckDialog(context);
            dialog.show();
            dialog.setContent("查询范围为" + monthsub + "个月");
            // A negative count moves start back monthsub months from end, keeping the end the user
            // picked.
            String str = DateUtils.laterMonth(end, -monthsub);
            btnstart.setText(str);
        }
    }

    /* 判断结束时间的合理性 精确到月*/
    public static void dataCheckEndNoDay(Context context, TextView btnstart, TextView btnend, int monthsub) {
        String start = btnstart.getText().toString().replaceAll("-", "/") + "/01";
        String end = btnend.getText().toString().replaceAll("-", "/") + "/01";
        if (!DateUtils.compareDate(start, end)) {//结束日期不能比开始日期还小
            DataCheckDialog dialog = new DataCheckDialog(context);
            dialog.show();
            String str = DateUtils.laterMonth(start, 0);
            btnend.setText(str.substring(0, str.length() - 3));
            dialog.setContent("结束时间不能早于起始时间");
        } else if (DateUtils.compareMonth(start, end, monthsub)) {//查询范围的控制
            DataCheckDialog dialog = new DataCheckDialog(context);
            dialog.show();
            dialog.setContent("查询范围为" + monthsub + "个月");
            String str = DateUtils.laterMonth(end, -monthsub);
            btnstart.setText(str.substring(0, str.length() - 3));
        }
    }

    /*
     * 判断结束时间的合理性 精确到月
     * */
    public static void dataCheckStop(Context context, TextView btnstart, TextView btnend, int monthsub) {
        String start = btnstart.getText().toString() + "/01";
        String end = btnend.getText().toString() + "/01";
        if (!DateUtils.compareDate(start, end)) {//结束日期不能比开始日期还小
            DataCheckDialog dialog = new DataCheckDialog(context);
            dialog.show();
            // When end is before start, start is moved to one month before end instead of changing
            // end.
            String str = DateUtils.laterMonth(end,-1);
            btnstart.setText("" + str.substring(0,str.length()-3));
            dialog.setContent("结束时间不能早于起始时间");
        } else if (DateUtils.compareMonth(start, end, monthsub)) {//查询范围的控制
            DataCheckDialog dialog = new DataCheckDialog(context);
            dialog.show();
            // The message shows monthsub + 1 while start moves monthsub months back; for example,
            // monthsub 11 shows 12 and puts start 11 months before end.
            dialog.setContent("查询范围为" + (monthsub + 1) + "个月");
            String str = DateUtils.laterMonth(end,-monthsub);
            btnstart.setText("" + str.substring(0,str.length()-3));
        }
    }

    /* 判断时间 只能选择今天之前的时间*/
    public static void dataCheckMonth(Context context, String btnEnd, TextView btnStart) {
        String start = btnStart.getText().toString() + "/01";
        String end = btnEnd + "/01";
        // Only shows the dialog; neither field is changed.
        if (!DateUtils.compareDateMonth(start, end)) {
            DataCheckDialog dialog = new DataCheckDialog(context);
            dialog.show();
            dialog.setContent("只能选择今天之前的时间");
        }
    }

    /*
     * 判断起始时间的合理性 具体到天
     * */
    public static void dataCheck(Context context, TextView btnstart, TextView btnend) {
        // The "" + prefix makes plain Strings; the check then runs through the day-level String
        // overload, which may rewrite btnend.
        String start = "" + btnstart.getText().toString();
        String end = "" + btnend.getText().toString();
        dataCheck(context, start, end, btnend);
    }
}
