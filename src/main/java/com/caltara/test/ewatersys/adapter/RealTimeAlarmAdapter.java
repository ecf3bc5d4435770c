/*
 * Fills a list with alarm entries, one row per entry showing factory name, level, process section,
 * parameter and cause. getView reuses a recycled row when one is given, finding its views through
 * the holder kept in the view's tag, and inflates a new row only otherwise. The level text also
 * decides the color of the level label.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.group.AllAlarmByGroupInfo;

import java.util.List;

public class RealTimeAlarmAdapter extends BaseAdapter {
    private Context context;
    private List<AllAlarmByGroupInfo.AllAlarmByGroupData> data;

    public RealTimeAlarmAdapter(Context context, List<AllAlarmByGroupInfo.AllAlarmByGroupData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids do not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        RealTimeAlarmViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new RealTimeAlarmViewHolder();
            // Inflated with no parent, so the layout root's layout_ attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_real_time_alarm, null);
            viewHolder.tvWaterWorksName = (TextView) convertView.findViewById(R.id.tv_water_works_name);
            viewHolder.tvAlarmLevel = (TextView) convertView.findViewById(R.id.tv_alarm_level);
            viewHolder.tvProcessUnit = (TextView) convertView.findViewById(R.id.tv_process_unit);
            viewHolder.tvParameter = (TextView) convertView.findViewById(R.id.tv_parameter);
            viewHolder.tvAlarmReason = (TextView) convertView.findViewById(R.id.tv_alarm_reason);
            // The holder stored in the tag lets recycled rows skip the findViewById calls.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RealTimeAlarmViewHolder) convertView.getTag();
        }
        AllAlarmByGroupInfo.AllAlarmByGroupData allAlarmByGroupData = data.get(position);
        // A null entry updates nothing, so the row keeps whatever it showed before.
        if (allAlarmByGroupData != null) {
            viewHolder.tvWaterWorksName.setText(allAlarmByGroupData.getFactoryname());
            viewHolder.tvAlarmLevel.setText(allAlarmByGroupData.getLevel());
            // Only these two level strings set a color; any other level leaves the label color as
            // it is.
            if ("警告".equals(allAlarmByGroupData.getLevel())) {
                viewHolder.tvAlarmLevel.setTextColor(context.getResources().getColor(R.color.board_orage));
            } else if ("报警".equals(allAlarmByGroupData.getLevel())) {
                viewHolder.tvAlarmLevel.setTextColor(context.getResources().getColor(R.color.board_police));
            }

            viewHolder.tvProcessUnit.setText(allAlarmByGroupData.getMillsname());
            viewHolder.tvParameter.setText(allAlarmByGroupData.getParamname());
            viewHolder.tvAlarmReason.setText(allAlarmByGroupData.getCause());
        }


        return convertView;
    }

    // 缓存
    class RealTimeAlarmViewHolder {
        private TextView tvWaterWorksName;//水厂名称
        private TextView tvAlarmLevel;//告警等级
        private TextView tvProcessUnit;//工艺段
        private TextView tvParameter;//参数
        private TextView tvAlarmReason;//报警原因
    }
}
