/*
 * Shows the first level of equipment categories for data download. Each row has a name, a check
 * icon driven by the item's exist flag, and a background marking the open row. The adapter never
 * changes exist itself. A tap on the check area reports the position and the inverted flag to
 * OnItemCheckedClickListener, and the caller updates the data. setCurrentItem picks the
 * highlighted row, which takes effect on the next bind.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.EquipmentDowmloadInfo;

import java.util.List;

/**
 * 设备数据下载的第一级（设备分类）列表：勾选图标反映条目的exist，当前点开的一行加底色
 */
public class ListEquipmentDownloadAdapter extends BaseAdapter {
    private List<EquipmentDowmloadInfo.EquipmentDownloadData> list;
    private LayoutInflater inflater;
    /**
     * -1 matches no position, so no row is highlighted until setCurrentItem is called.
     */
    private int currentItem = -1;
    private OnItemCheckedClickListener onItemCheckedClickListener;

    /**
     * Gets the row position and the exist value that row should change to.
     */
    public interface OnItemCheckedClickListener {
        void onItemChecked(int position, boolean isChecked);
    }

    public ListEquipmentDownloadAdapter(List<EquipmentDowmloadInfo.EquipmentDownloadData> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemCheckedClickListener(OnItemCheckedClickListener onItemCheckedClickListener) {
        this.onItemCheckedClickListener = onItemCheckedClickListener;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return list == null ? 0 : list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listviewitem, null);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
            holder.cb = (ImageView) convertView.findViewById(R.id.item_cb);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.alarm_item_lin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final EquipmentDowmloadInfo.EquipmentDownloadData item = list.get(position);
        holder.tv.setText(item.getName());
        // Recomputed on every bind, so a recycled row never keeps the previous item's icon.
        holder.cb.setBackgroundResource(item.getExist() ? R.drawable.checked : R.drawable.alarm_not_checked);
        // White for the open row and gray for all others, set on each bind so recycled views are
        // reset.
        convertView.setBackgroundResource(position == currentItem ? R.color.white : R.color.background_gray1);
        // The listener is replaced on every bind, so it refers to the item now shown. An item with
        // exist true reports false.
        holder.linearLayout.setOnClickListener(v -> {
            if (onItemCheckedClickListener != null) {
                onItemCheckedClickListener.onItemChecked(position, !item.getExist());
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv;
        ImageView cb;
        LinearLayout linearLayout;
    }
}
