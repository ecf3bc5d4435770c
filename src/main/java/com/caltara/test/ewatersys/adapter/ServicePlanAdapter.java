/*
 * Backs an expandable list of service orders. Each group row shows one order's equipment name with
 * an arrow icon, and opening it shows one child row with that equipment's codes, site, repair
 * cycle, handling suggestion, service requirement and a start and end time. The two times come
 * from the constructor and are the same for every order. Group and child views are recycled
 * through holder objects kept in each view's tag, so the find-view lookups run only when a row is
 * first inflated.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.EquipmentServicePlanOrder;
import com.caltara.test.ewatersys.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

public class ServicePlanAdapter extends BaseExpandableListAdapter {
    private List<EquipmentServicePlanOrder.ServiceOrder> groups;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Overwritten on each getGroupView call, so it only reflects the most recently drawn group
     * row.
     */
    private EquipmentServicePlanOrder.ServiceOrder item;
    /**
     * Likewise reset from the order being drawn on each getChildView call.
     */
    private EquipmentServicePlanOrder.Equip equip;
    /**
     * Shared by every child row; a value of 0 means the matching time text is not written.
     */
    private long start_time;
    private long end_time;

    /**
     * The list is stored by reference, and group positions index straight into it.
     */
    public ServicePlanAdapter(Context context, List<EquipmentServicePlanOrder.ServiceOrder> groups,long start_time , long end_time) {
        this.context = context;
        this.groups = groups;
        inflater = LayoutInflater.from(context);
        this.start_time = start_time;
        this.end_time = end_time;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every order expands to exactly one detail row, whatever its content.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the order's equipment id rather than a child object; with one child per group,
        // childPosition is ignored.
        return groups.get(groupPosition).getEqid();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which matches hasStableIds reporting false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        // Inflate and look up the views only for a fresh row; a recycled row brings its holder
        // back through the tag set below.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.inspection_details, null, false);
            holder.tvEquipmentName = (TextView) convertView.findViewById(R.id.tv_equipment_name);
            holder.ico_enter = (ImageView) convertView.findViewById(R.id.ico_enter);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // Turn the arrow a quarter turn while the group is open and back to 0 when closed; both
        // branches are needed because a recycled row keeps its last rotation.
        if (isExpanded) {
            holder.ico_enter.setRotation(90);
        } else {
            holder.ico_enter.setRotation(0);
        }
        item = groups.get(groupPosition);
        holder.tvEquipmentName.setText(item.getEquip().getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.child_item, null, false);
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
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        equip = groups.get(groupPosition).getEquip();
        // The detail sections are made visible on every bind, so a recycled row that had them
        // hidden shows them again.
        holder.rlSuggest.setVisibility(View.VISIBLE);
        holder.rlClaim.setVisibility(View.VISIBLE);
        holder.rlStartTime.setVisibility(View.VISIBLE);
        holder.rlEndTime.setVisibility(View.VISIBLE);
        holder.tvEquipmentZcode.setText(equip.getZcode());
        holder.tvEquipmentModelcode.setText(equip.getModelcode());
        holder.tvEquipmentSite.setText(equip.getSite());
        // The repair cycle gets a day suffix, so a cycle of 30 shows as 30天.
        holder.tvEquipmentRepaircycle.setText(equip.getRepaircycle() + "天");
        holder.tvEquipmentSuggest.setText(groups.get(groupPosition).getHandlesuggest());
        holder.tvEquipmentClaim.setText(groups.get(groupPosition).getServicerequire());
        // Each time is formatted only when non-zero, and a zero time leaves that text view as it
        // was. If formatting the start time throws, the end time is not written either, since both
        // share one try block and the exception is only printed.
        try {
            if(start_time!=0){
                holder.tvEquipmentStartTime.setText(""+ DateUtils.long2String(start_time, "yyyy/MM/dd  HH:mm"));
            }
            if(end_time!=0){
                holder.tvEquipmentEndTime.setText(""+ DateUtils.long2String(end_time, "yyyy/MM/dd  HH:mm"));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are display-only and cannot be selected.
        return false;
    }

    /**
     * Caches a group row's views so a recycled row skips the lookups.
     */
    class GroupHolder {
        TextView tvEquipmentName;
        ImageView ico_enter;
    }

    /**
     * Caches a child row's views; each RelativeLayout wraps the matching text view, and its
     * visibility is set on each bind.
     */
    class ChildHolder {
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
