/*
 * Shows a read-only list with one row per route item, giving the process unit name and the
 * equipment name of each FindNewPollLineByIdData. Rows are recycled through a ViewHolder kept in
 * the view tag, so findViewById runs only when a row is first inflated and later binds only set
 * text.
 */
package com.caltara.test.ewatersys.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.addneworder.FindNewPollLineByIdInfo;

import java.util.List;

/**
 * 巡检路线上的设备（只读）：工艺单元和设备名称
 */
public class AddOrderItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Row count and row contents come straight from this list, so it must be non-null before the
     * list view first calls getCount.
     */
    private List<FindNewPollLineByIdInfo.FindNewPollLineByIdData> list;

    public AddOrderItemAdapter(Context context, List<FindNewPollLineByIdInfo.FindNewPollLineByIdData> list) {
        this.context = context;
        this.list = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adpater_add_order_item_view, parent, false);
            holder = new ViewHolder();
            holder.processUnitName = (TextView) convertView.findViewById(R.id.tv_add_order_process_unit_name);
            holder.equipmentName = (TextView) convertView.findViewById(R.id.tv_add_order_equipment_name);
            convertView.setTag(holder);
        } else {
            // Every convertView that reaches here was inflated and tagged by the branch above, so
            // the cast holds.
            holder = (ViewHolder) convertView.getTag();
        }
        FindNewPollLineByIdInfo.FindNewPollLineByIdData item = list.get(position);
        holder.processUnitName.setText(item.getMillsname());
        holder.equipmentName.setText(item.getEquipname());
        return convertView;
    }

    /**
     * Caches the two text views of one row so that rebinding skips the view lookups.
     */
    class ViewHolder {
        TextView processUnitName;
        TextView equipmentName;
    }
}
