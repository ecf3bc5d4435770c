/*
 * Backs a flat list of service orders. Each row shows the equipment's name together with its
 * codes, site, repair cycle, handling suggestion, service requirement and a start and end time,
 * all in one inspection_details view. The start and end times come from the constructor and are
 * shared by every row. Views are recycled through a holder stored in each row's tag, so
 * findViewById runs only when a row is inflated.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.EquipmentServicePlanOrder;
import com.caltara.test.ewatersys.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

public class ServicePlanOrderAdapter extends BaseAdapter {
    private List<EquipmentServicePlanOrder.ServiceOrder> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Overwritten with the order being drawn on each getView call, so it holds only the last row
     * bound.
     */
    private EquipmentServicePlanOrder.ServiceOrder item;
    private long start_time;
    private long end_time;

    /**
     * Keeps the list by reference, so positions index straight into the caller's list; a time of 0
     * means that time is left unwritten.
     */
    public ServicePlanOrderAdapter(Context context, List<EquipmentServicePlanOrder.ServiceOrder> list , long start_time, long end_time) {
        this.context = context;
        this.list = list;
        this.start_time = start_time;
        this.end_time = end_time;
        inflater = LayoutInflater.from(context);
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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is inflated and its views looked up once; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.inspection_details, null,false);
            holder.tvEquipmentName = (TextView) convertView.findViewById(R.id.tv_equipment_name);
            holder.equipmentDetails = (LinearLayout) convertView.findViewById(R.id.equipment_details);
            holder.tvEquipmentZcode = (TextView) convertView.findViewById(R.id.tv_equipment_zcode);
            holder.tvEquipmentModelcode = (TextView) convertView.findViewById(R.id.tv_equipment_modelcode);
            holder.tvEquipmentSite = (TextView) convertView.findViewById(R.id.tv_equipment_site);
            holder.tvEquipmentRepaircycle = (TextView) convertView.findViewById(R.id.tv_equipment_repaircycle);
            holder.rlSuggest = (RelativeLayout) convertView.findViewById(R.id.rl_suggest);
            holder.tvEquipmentSuggest = (TextView) convertView.findViewById(R.id.tv_equipment_suggest);
            holder.rlClaim = (RelativeLayout) convertView.findViewById(R.id.rl_claim);
            holder.tvEquipmentClaim = (TextView) convertView.findViewById(R.id.tv_equipment_claim);
            holder.rlStartTime = (RelativeLayout) convertView.findViewById(R.id.rl_start_time);
            holder.tvEquipmentStartTime = (TextView) convertView.findViewById(R.id.tv_equipment_start_times);
            holder.rlEndTime = (RelativeLayout) convertView.findViewById(R.id.rl_end_time);
            holder.tvEquipmentEndTime = (TextView) convertView.findViewById(R.id.tv_equipment_end_times);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        item = list.get(position);
        // Set the optional sections visible on every bind, so a recycled row shows them even if
        // they were hidden before.
        holder.rlSuggest.setVisibility(View.VISIBLE);
        holder.rlClaim.setVisibility(View.VISIBLE);
        holder.rlStartTime.setVisibility(View.VISIBLE);
        holder.rlEndTime.setVisibility(View.VISIBLE);
        holder.tvEquipmentName.setText(item.getEquip().getName());
        holder.tvEquipmentZcode.setText(item.getEquip().getZcode());
        holder.tvEquipmentModelcode.setText(item.getEquip().getModelcode());
        holder.tvEquipmentSite.setText(item.getEquip().getSite());
        // The repair cycle is shown as a bare value with no suffix, turned into text by string
        // concatenation.
        holder.tvEquipmentRepaircycle.setText(""+item.getEquip().getRepaircycle());
        holder.tvEquipmentSuggest.setText(item.getHandlesuggest());
        holder.tvEquipmentClaim.setText(item.getServicerequire());
        // Times are formatted only when non-zero. If the start time fails to format, the end time
        // is skipped too, because both sit in the same try block and the exception is only
        // printed.
        try {
            if(start_time!=0){
                holder.tvEquipmentStartTime.setText(""+DateUtils.long2String(start_time, "yyyy/MM/dd  HH:mm"));
            }
            if(end_time!=0){
                holder.tvEquipmentEndTime.setText(""+DateUtils.long2String(end_time, "yyyy/MM/dd  HH:mm"));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds every view of a row, found once at inflation.
     */
    class ViewHolder {
        TextView tvEquipmentName;
        LinearLayout equipmentDetails;
        TextView tvEquipmentZcode;
        TextView tvEquipmentModelcode;
        TextView tvEquipmentSite;
        TextView tvEquipmentRepaircycle;
        RelativeLayout rlSuggest;
        TextView tvEquipmentSuggest;
        RelativeLayout rlClaim;
        TextView tvEquipmentClaim;
        RelativeLayout rlStartTime;
        TextView tvEquipmentStartTime;
        RelativeLayout rlEndTime;
        TextView tvEquipmentEndTime;
    }
}
