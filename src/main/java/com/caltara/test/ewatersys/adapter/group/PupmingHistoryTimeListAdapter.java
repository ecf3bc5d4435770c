/*
 * Fills the time column at the left of a history data table, one string per row, and reuses
 * recycled rows without a holder.
 */
package com.caltara.test.ewatersys.adapter.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;

import java.util.List;

/**
 * 历史数据表格左侧的时间列，一行一个时间
 */
public class PupmingHistoryTimeListAdapter extends BaseAdapter {
    private List<String> list;
    private LayoutInflater inflater;

    public PupmingHistoryTimeListAdapter(Context context, List<String> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Unlike several other adapters here, a null list is not guarded, so the list must be set
        // before the adapter is attached.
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
        if (convertView == null) {
            // Inflated against the parent without attaching, so the layout's own size parameters
            // apply.
            convertView = inflater.inflate(R.layout.adapter_home_more_time, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.adapter_home_more_time);
        textView.setText(list.get(position));
        return convertView;
    }
}
