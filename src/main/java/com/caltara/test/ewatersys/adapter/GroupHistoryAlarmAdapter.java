/*
 * Binds historical alarm records to list rows. Each row shows whether the alarm was resolved, an
 * HTML-coloured summary, the monitoring point, and the report and solve times. getView reuses rows
 * through a holder kept in the view's tag and sets the row's texts again from the record at that
 * position. The inflater is created only when a context is given, and both inflation and the
 * colour lookups depend on that context.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.group.GroupGetAffairInfo;

import java.util.List;

public class GroupHistoryAlarmAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, so the caller's later changes to the list show after
     * notifyDataSetChanged.
     */
    private List<GroupGetAffairInfo.GroupGetAffairResult.GroupGetAffairList> nowAlarmResultList;

    public GroupHistoryAlarmAdapter(Context context, List<GroupGetAffairInfo.GroupGetAffairResult.GroupGetAffairList> nowAlarmResultList) {
        this.nowAlarmResultList = nowAlarmResultList;
        this.context = context;
        if (this.context != null) {
            this.layoutInflater = LayoutInflater.from(this.context);
        }
    }

    @Override
    public int getCount() {
        return nowAlarmResultList.size();
    }

    @Override
    public Object getItem(int position) {
        return nowAlarmResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FinishAlarmItemViewHoler historyAlarmItemViewHoler;

        // New rows are inflated and their views looked up once; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            historyAlarmItemViewHoler = new FinishAlarmItemViewHoler();
            convertView = layoutInflater.inflate(R.layout.history_alarm_item, null);

            historyAlarmItemViewHoler.historyAlarmTv = (TextView) convertView.findViewById(R.id.history_alarm_tv);
            historyAlarmItemViewHoler.historyAlarmGradle = (TextView) convertView.findViewById(R.id.history_alarm_gradle);
            historyAlarmItemViewHoler.historyAlarmGradleName = (TextView) convertView.findViewById(R.id.history_alarm_gradle_name);
            historyAlarmItemViewHoler.historyAlarmTime = (TextView) convertView.findViewById(R.id.history_alarm_time);
            historyAlarmItemViewHoler.historyAlarmFinishTime = (TextView) convertView.findViewById(R.id.history_alarm_finish_time);
            historyAlarmItemViewHoler.historyState = (TextView) convertView.findViewById(R.id.history_alarm_isfinish);
            convertView.setTag(historyAlarmItemViewHoler);
        } else {
            historyAlarmItemViewHoler = (FinishAlarmItemViewHoler) convertView.getTag();
        }

        GroupGetAffairInfo.GroupGetAffairResult.GroupGetAffairList nowAlarmResultInfo = nowAlarmResultList.get(position);

        // State 0 shows unresolved and state 1 resolved, each in its own colour; any other state
        // does not set this view.
        if (nowAlarmResultInfo.getState() == 0) {
            historyAlarmItemViewHoler.historyState.setText("未解决");
            historyAlarmItemViewHoler.historyState.setTextColor(context.getResources().getColor(R.color.alarm_fix));
        } else if (nowAlarmResultInfo.getState() == 1) {
            historyAlarmItemViewHoler.historyState.setText("已解决");
            historyAlarmItemViewHoler.historyState.setTextColor(context.getResources().getColor(R.color.alarm_not_fix));
        }
        String text = nowAlarmResultInfo.getCause();
        //报警等级
        String level;

        // Level 0 is labelled a warning in amber, and any other level an alarm in red.
        if (nowAlarmResultInfo.getLevel() == 0) {
            level = "<font color='#ffad00'>" + "[警告]" + "</font>";
        } else {
            level = "<font color='#bc0000'>" + "[报警]" + "</font>";
        }
        //超标情况
        String totaluour = "";
        // The over-limit hours are appended in blue brackets, and only when the value is present
        // and non-empty.
        if (nowAlarmResultInfo.getTotalhour() != null && !"".equals(nowAlarmResultInfo.getTotalhour())) {
            String hour = String.valueOf(nowAlarmResultInfo.getTotalhour());
            totaluour = "<font color='#0671bf'>[" + hour + "]" + "</font>";
        }
        // Cause, level and hours are joined and parsed as HTML. For example, cause "A", level 0
        // and hours "3" give "A<font color='#ffad00'>[警告]</font><font color='#0671bf'>[3]</font>",
        // which displays as A[警告][3] in two colours.
        String str = text + level + totaluour;
        //设置文本部分
        historyAlarmItemViewHoler.historyAlarmTv.setText(Html.fromHtml(str));
        //设置监测点部分
        if (nowAlarmResultInfo.getMonitorName() != null) {
            // The monitor name and the parameter name are joined with no separator, and a missing
            // monitor name blanks the whole field.
            historyAlarmItemViewHoler.historyAlarmGradle.setText("监测点: " + nowAlarmResultInfo.getMonitorName() + nowAlarmResultInfo.getParamName());
        } else {
            historyAlarmItemViewHoler.historyAlarmGradle.setText("");
        }
        //发生时间
        if (nowAlarmResultInfo.getReporttime() != null) {
            historyAlarmItemViewHoler.historyAlarmTime.setText(nowAlarmResultInfo.getReporttime());
        } else {
            historyAlarmItemViewHoler.historyAlarmTime.setText("");
        }
        //结束时间
        if (nowAlarmResultInfo.getSolvetime() != null) {
            historyAlarmItemViewHoler.historyAlarmFinishTime.setText(nowAlarmResultInfo.getSolvetime());
        } else {
            historyAlarmItemViewHoler.historyAlarmFinishTime.setText("");
        }
        return convertView;
    }

    /**
     * Holds a row's text views, found once when the row is inflated.
     */
    class FinishAlarmItemViewHoler {
        //报警信息
        private TextView historyAlarmTv;
        //监测点
        private TextView historyAlarmGradle, historyAlarmGradleName;
        //发生时间
        private TextView historyAlarmTime;
        //结束时间
        private TextView historyAlarmFinishTime;
        //是否解决
        private TextView historyState;
    }
}
