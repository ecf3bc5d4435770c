/*
 * Backs a list of work-order entry rows, each with a process spinner, an equipment spinner and a
 * delete button. The row count and getItem come from data, and the process spinner's choices come
 * from processList; the equipment spinner gets no adapter in this code. Each selection or delete
 * is forwarded to one OnItemClickListener along with the row index. The adapter stores no choices
 * itself, so the caller must record them and must remove entries from data and notify the adapter.
 */
package com.caltara.test.ewatersys.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.order.FindStaticMillsInfo;

import java.util.List;

/**
 * Description : 新增工单条目 （工序支段、设备名称）
 */

public class AddOrderTwoItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Only its size and elements are used, for the row count and getItem; its strings are not
     * shown in the row.
     */
    private List<String> data;

    private List<String> mProcessList;
    private List<FindStaticMillsInfo.FindStaticMillsData> mFindStaticMillsInfoList;


    private LayoutInflater layoutInflater;

    /**
     * Must be set before the list is laid out, because spinners can report a selection as soon as
     * they are shown.
     */
    private AddOrderTwoItemAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AddOrderTwoItemAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * All three lists are kept by reference. processList is wrapped in a new spinner adapter for
     * each newly inflated row, so changes to it reach rows created after the change.
     */
    public AddOrderTwoItemAdapter(Context context, List<String> data, List<String> processList) {
        this.context = context;
        this.data = data;
        this.mProcessList = processList;

        this.layoutInflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the row layout's root layout parameters are not applied when
            // inflating.
            convertView = layoutInflater.inflate(R.layout.adpater_add_order_item_two_view, null);
            viewHolder.millsName = convertView.findViewById(R.id.sp_add_order_process_unit_name);
            // Every row's process spinner lists the same process list.
            viewHolder.millsName.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, mProcessList));
            viewHolder.equipName = convertView.findViewById(R.id.sp_add_order_equipment_name);
            viewHolder.tvDelete = convertView.findViewById(R.id.add_order_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set again on every call because convertView may have belonged to another
        // row. The callbacks report the list row and position1, the chosen spinner entry.
        viewHolder.millsName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                onItemClickListener.onProcessClick(position, position1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        viewHolder.equipName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                onItemClickListener.onEquipmentClick(position, position1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Delete reports the list row index.
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.ondeleteClick(position);
            }
        });
        return convertView;
    }


    /**
     * Stored as the row's tag so a recycled convertView skips the findViewById lookups and keeps
     * its spinner adapter.
     */
    private class ViewHolder {
        private Spinner millsName; //工序支段名称
        private Spinner equipName; //设备名称
        private TextView tvDelete; //移除
    }

    public interface OnItemClickListener {
        void onEquipmentClick(int row, int position);  // 设备名称点击事件

        void onProcessClick(int row, int position); // 工序支段点击事件

        void ondeleteClick(int position); // 移除点击事件

    }

}
