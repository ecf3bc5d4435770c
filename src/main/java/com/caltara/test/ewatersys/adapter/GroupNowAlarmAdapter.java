/*
 * Renders the group's live alarm list, one row per alarm record, reusing rows through a holder
 * kept in the view tag. Each row joins the alarm cause, a colored level tag and an optional
 * duration into HTML text. It also fills the monitor point, parameter, report time and a solved or
 * unsolved label. The list given to the constructor is kept by reference and read on every call.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.group.GroupGetAffairInfo;

import java.util.List;

/**
 * 集团实时报警列表：报警内容、等级、超标时长、监测点参数、发生时间和处理状态
 */
public class GroupNowAlarmAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<GroupGetAffairInfo.GroupGetAffairResult.GroupGetAffairList> list;

    public GroupNowAlarmAdapter(Context context, List<GroupGetAffairInfo.GroupGetAffairResult.GroupGetAffairList> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.now_alarm_item, null);
            holder = new ViewHolder();
            holder.alarmTv = (TextView) convertView.findViewById(R.id.now_alarm_tv);
            holder.monitorName = (TextView) convertView.findViewById(R.id.now_alarm_gradle);
            holder.paramName = (TextView) convertView.findViewById(R.id.now_alarm_gradle_name);
            holder.time = (TextView) convertView.findViewById(R.id.now_alarm_time);
            holder.state = (TextView) convertView.findViewById(R.id.now_alarm_isfinish);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupGetAffairInfo.GroupGetAffairResult.GroupGetAffairList item = list.get(position);
        // Only state 1 counts as solved; any other value, such as 0 or 2, shows the unsolved
        // label.
        if (item.getState() == 1) {
            holder.state.setText("已解决");
            holder.state.setTextColor(context.getResources().getColor(R.color.alarm_not_fix));
        } else {
            holder.state.setText("未解决");
            holder.state.setTextColor(context.getResources().getColor(R.color.alarm_fix));
        }
        // 内容后接等级标签，有超标时长时再接时长
        String text = item.getCause() + (item.getLevel() == 0
                ? "<font color='#ffad00'>[警告]</font>" : "<font color='#bc0000'>[报警]</font>");
        if (!TextUtils.isEmpty(item.getTotalhour())) {
            text += "<font color='#0671bf'>[" + item.getTotalhour() + "]</font>";
        }
        // fromHtml turns the font tags into colored spans. For example, cause X with level 1 and
        // totalhour 2h shows X, a red [报警] and a blue [2h], while level 0 would give an orange
        // [警告] instead.
        holder.alarmTv.setText(Html.fromHtml(text));
        // Missing monitor, parameter or time values are set to empty text, which also clears what
        // a recycled row showed before.
        holder.monitorName.setText(item.getMonitorName() != null ? "监测点: " + item.getMonitorName() : "");
        holder.paramName.setText(item.getParamName() != null ? item.getParamName() : "");
        holder.time.setText(item.getReporttime() != null ? item.getReporttime() : "");
        return convertView;
    }

    /**
     * Holds a row's five text views so a recycled row skips findViewById; it lives in the row's
     * tag.
     */
    class ViewHolder {
        TextView alarmTv;
        TextView monitorName;
        TextView paramName;
        TextView time;
        TextView state;
    }
}
