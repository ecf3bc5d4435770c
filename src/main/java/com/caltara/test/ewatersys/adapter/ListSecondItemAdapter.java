/*
 * Shows the second level of the alarm settings, the process and equipment types under the chosen
 * plant. Each row has a name, a check icon and a background for the open row. Each bind stores the
 * item's exist flag in isSelected under its position and draws the icon from it. A tap on the
 * check area passes the position and the opposite value to OnSecondListCheckClickListener, and the
 * adapter leaves the data unchanged.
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
import com.caltara.test.ewatersys.model.ListSecondtemHolder;
import com.caltara.test.ewatersys.model.alarm.AlarmType;

import java.util.HashMap;
import java.util.List;

/**
 * 报警设置第二级（工艺类、设备类）列表：勾选图标反映条目的exist，当前点开的一行加底色
 */
public class ListSecondItemAdapter extends BaseAdapter {
    private List<AlarmType> list;
    private LayoutInflater inflater;
    /**
     * Position to checked state, overwritten from exist on every bind. Positions never bound have
     * no entry.
     */
    private HashMap<Integer, Boolean> isSelected = new HashMap<>();
    /**
     * -1 matches no position, so nothing is highlighted until setCurrentItem.
     */
    private int currentItem = -1;
    private OnSecondListCheckClickListener onSecondListCheckClickListener;

    /**
     * Gets the row position and the checked state the row should switch to.
     */
    public interface OnSecondListCheckClickListener {
        void onCheckBoxClick(int position, boolean isCheck);
    }

    public ListSecondItemAdapter(List<AlarmType> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setOnSecondListCheckClickListener(OnSecondListCheckClickListener onSecondListCheckClickListener) {
        this.onSecondListCheckClickListener = onSecondListCheckClickListener;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    /**
     * Returns the live map rather than a copy, reflecting only the latest binds.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        ListSecondtemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listviewitem, null);
            holder = new ListSecondtemHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
            holder.cb = (ImageView) convertView.findViewById(R.id.item_cb);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.alarm_item_lin);
            convertView.setTag(holder);
        } else {
            holder = (ListSecondtemHolder) convertView.getTag();
        }
        AlarmType item = list.get(position);
        holder.tv.setText(item.getName());
        // A null exist is stored as false, so unboxing the map value later never meets null.
        isSelected.put(position, item.getExist() != null && item.getExist());
        holder.cb.setBackgroundResource(isSelected.get(position) ? R.drawable.checked : R.drawable.alarm_not_checked);
        // Reset on every bind so a recycled view does not keep another row's highlight.
        convertView.setBackgroundResource(position == currentItem ? R.color.white : R.color.background_gray1);
        // The map is read at click time: a row drawn checked reports false, one drawn unchecked
        // reports true.
        holder.linearLayout.setOnClickListener(v -> {
            if (onSecondListCheckClickListener != null) {
                onSecondListCheckClickListener.onCheckBoxClick(position, !isSelected.get(position));
            }
        });
        return convertView;
    }
}
