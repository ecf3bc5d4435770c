/*
 * Lists a group's factories as rows with a name and a check icon that follows each item's exist
 * flag. A tap does not change the data: it reports the position and the opposite of the current
 * flag to the listener. The icon changes only after the listener updates the item and the list is
 * redrawn.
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
import com.caltara.test.ewatersys.model.ListThirdItemHolder;
import com.caltara.test.ewatersys.model.group.FactoryInGroupInfo;

import java.util.List;

/**
 * 集团看板选择水厂的列表：勾选图标反映水厂的exist，点击时把要切换到的状态交给调用方
 */
public class GroupLegendFactoryAdapter extends BaseAdapter {
    private List<FactoryInGroupInfo.FactoryInGroupData> list;
    private LayoutInflater inflater;
    private OnFirstListCheckClickListener onFirstListCheckClickListener;

    /**
     * isChecked is the state the row should switch to, not the state it shows now.
     */
    public interface OnFirstListCheckClickListener {
        void onCheckBoxClick(int position, boolean isChecked);
    }

    public GroupLegendFactoryAdapter(List<FactoryInGroupInfo.FactoryInGroupData> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setOnFirstListCheckClickListener(OnFirstListCheckClickListener onFirstListCheckClickListener) {
        this.onFirstListCheckClickListener = onFirstListCheckClickListener;
    }

    @Override
    public int getCount() {
        // Counts the list passed to the constructor directly, so that list has to be non-null.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListThirdItemHolder holder;
        if (convertView == null) {
            // A new row is built only when there is none to recycle, and the holder in its tag
            // saves the lookups when it is reused.
            convertView = inflater.inflate(R.layout.listviewitem, null);
            holder = new ListThirdItemHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
            holder.cb = (ImageView) convertView.findViewById(R.id.item_cb);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.alarm_item_lin);
            convertView.setTag(holder);
        } else {
            holder = (ListThirdItemHolder) convertView.getTag();
        }
        final FactoryInGroupInfo.FactoryInGroupData item = list.get(position);
        holder.tv.setText(item.getEnickname());
        holder.cb.setBackgroundResource(item.isExist() ? R.drawable.checked : R.drawable.alarm_not_checked);
        // The listener is replaced on every bind, so a recycled row reports its current item; for
        // example, an unchecked item at position 2 reports (2, true).
        holder.linearLayout.setOnClickListener(v -> {
            if (onFirstListCheckClickListener != null) {
                onFirstListCheckClickListener.onCheckBoxClick(position, !item.isExist());
            }
        });
        return convertView;
    }
}
