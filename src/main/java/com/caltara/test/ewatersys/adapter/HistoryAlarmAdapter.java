/*
 * Binds each alarm record to a recycled row of the history alarm list. getView builds or recovers
 * a ViewHolder, then fills it from the record. It sets a resolution label chosen by state, an HTML
 * line joining content, level tag and optional duration, and the parameter name followed by the
 * severity tag from getClevelText. It also sets the plant name and two times passed through
 * formatTime. The list is held by reference and read on every bind, so changes to it appear when
 * rows are next drawn.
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
import com.caltara.test.ewatersys.model.alarm.NowAlarmResultInfo;
import com.caltara.test.ewatersys.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

/**
 * 历史报警列表：报警内容、等级和时长、严重等级、水厂、发生时间、解除时间和处理状态
 */
public class HistoryAlarmAdapter extends BaseAdapter {
    /**
     * Shared by the report time and the solve time: 24-hour clock, down to the second.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private Context context;
    private LayoutInflater layoutInflater;
    private List<NowAlarmResultInfo> list;

    public HistoryAlarmAdapter(Context context, List<NowAlarmResultInfo> list) {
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
        // Each row is inflated once and then reused, and the holder stored as the tag spares
        // repeated findViewById calls on later binds.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.history_alarm_item, null);
            holder = new ViewHolder();
            holder.alarmTv = (TextView) convertView.findViewById(R.id.history_alarm_tv);
            holder.millsName = (TextView) convertView.findViewById(R.id.history_alarm_gradle);
            holder.paramName = (TextView) convertView.findViewById(R.id.history_alarm_gradle_name);
            holder.time = (TextView) convertView.findViewById(R.id.history_alarm_time);
            holder.finishTime = (TextView) convertView.findViewById(R.id.history_alarm_finish_time);
            holder.state = (TextView) convertView.findViewById(R.id.history_alarm_isfinish);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NowAlarmResultInfo item = list.get(position);
        // Only state 1 counts as resolved, and every other value, including 0 or an unknown code,
        // gets the unresolved label and color.
        if (item.getState() == 1) {
            holder.state.setText("已解决");
            holder.state.setTextColor(context.getResources().getColor(R.color.alarm_not_fix));
        } else {
            holder.state.setText("未解决");
            holder.state.setTextColor(context.getResources().getColor(R.color.alarm_fix));
        }
        // Level 0 appends the warning tag and any other level the alarm tag. The duration tag is
        // added only when getTotaluour is non-empty, so content X at level 2 with no duration
        // becomes X plus just the alarm tag.
        String text = item.getContent() + (item.getLevel() == 0
                ? "<font color='#ffad00'>[警告]</font>" : "<font color='#bc0000'>[报警]</font>")
                + (TextUtils.isEmpty(item.getTotaluour()) ? "" : "<font color='#0671bf'>[" + item.getTotaluour() + "]</font>");
        // Html.fromHtml turns the font tags into colored spans instead of showing them as text.
        holder.alarmTv.setText(Html.fromHtml(text));
        // The two spaces always separate the name from the tag, so a severity outside 1 to 4
        // leaves the name followed by trailing spaces.
        holder.paramName.setText(Html.fromHtml(item.getParamname() + "  " + getClevelText(item.getClevel())));
        holder.millsName.setText(item.getMillsname());
        holder.time.setText(formatTime(item.getReporttime()));
        holder.finishTime.setText(formatTime(item.getSolvetime()));
        return convertView;
    }

    /** 严重等级1~4的彩色标签，其他等级不显示 */
    private String getClevelText(int clevel) {
        // The returned markup is only meaningful after Html.fromHtml, which is how getView uses
        // it.
        switch (clevel) {
            case 1:
                return "<font color='#bc0000'>[严重等级:一级]</font>";
            case 2:
                return "<font color='#ff9000'>[严重等级:二级]</font>";
            case 3:
                return "<font color='#decc01'>[严重等级:三级]</font>";
            case 4:
                return "<font color='#0054ff'>[严重等级:四级]</font>";
            default:
                return "";
        }
    }

    /**
     * A null time gives an empty string instead of a formatted value. A ParseException from
     * DateUtils.long2String is printed and also gives an empty string, so one bad time never stops
     * the row from binding.
     */
    private String formatTime(Long time) {
        if (time == null) {
            return "";
        }
        try {
            return DateUtils.long2String(time, TIME_FORMAT);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Holds the six text views of one row, found once per inflated view and reused through the
     * view tag.
     */
    class ViewHolder {
        TextView alarmTv;
        TextView millsName;
        TextView paramName;
        TextView time;
        TextView finishTime;
        TextView state;
    }
}
