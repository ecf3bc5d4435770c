/*
 * Shows the first level, the plant list, of the alarm settings. Each row has a name, a check icon
 * and a background for the open row. getView rewrites isSelected for the bound position from the
 * item's exist flag and draws the icon from that map. A tap on the check area sends the position
 * and the opposite value to OnFirstListCheckClickListener, and the adapter changes nothing itself.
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
import com.caltara.test.ewatersys.model.ListItemHolder;
import com.caltara.test.ewatersys.model.alarm.AlarmSettingInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 报警设置第一级（水厂）列表：勾选图标反映条目的exist，当前点开的一行加底色
 */
public class ListItemAdapter extends BaseAdapter {
    private List<AlarmSettingInfo> list;
    private LayoutInflater inflater;
    /** 位置到勾选状态，每次绑定时按条目的exist重写 */
    private HashMap<Integer, Boolean> isSelected = new HashMap<>();
    /**
     * -1 matches no position, so no row is highlighted until setCurrentItem.
     */
    private int currentItem = -1;
    private OnFirstListCheckClickListener onFirstListCheckClickListener;

    /**
     * Gets the row position and the checked state the row should switch to.
     */
    public interface OnFirstListCheckClickListener {
        void onCheckBoxClick(int position, boolean isCheck);
    }

    public ListItemAdapter(List<AlarmSettingInfo> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setOnFirstListCheckClickListener(OnFirstListCheckClickListener onFirstListCheckClickListener) {
        this.onFirstListCheckClickListener = onFirstListCheckClickListener;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    /**
     * Returns the live map, not a copy. It holds only positions bound at least once, each with the
     * value from its latest bind.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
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
        ListItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listviewitem, null);
            holder = new ListItemHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
            holder.cb = (ImageView) convertView.findViewById(R.id.item_cb);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.alarm_item_lin);
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        AlarmSettingInfo item = list.get(position);
        holder.tv.setText(item.getName());
        // A null exist is stored as false, so the unboxing of isSelected.get below and in the
        // click handler never meets null.
        isSelected.put(position, item.getExist() != null && item.getExist());
        holder.cb.setBackgroundResource(isSelected.get(position) ? R.drawable.checked : R.drawable.alarm_not_checked);
        // The open row is white and the rest gray, reset on every bind because views are recycled.
        convertView.setBackgroundResource(position == currentItem ? R.color.white : R.color.background_gray1);
        // 点击勾选区域时把要切换到的状态交给调用方，由它改数据后刷新
        holder.linearLayout.setOnClickListener(v -> {
            // The map is read at click time, so the value sent is the opposite of the latest bind,
            // e.g. false for a row drawn as checked.
            if (onFirstListCheckClickListener != null) {
                onFirstListCheckClickListener.onCheckBoxClick(position, !isSelected.get(position));
            }
        });
        return convertView;
    }
}
