/*
 * Fills a plain list with one text row per recorder name, reusing the rows that the list hands
 * back.
 */
package com.caltara.test.ewatersys.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;

import java.util.List;

/**
 * 录像机列表，显示录像机名称
 */
public class VideoRecorderAdapter extends BaseAdapter {
    private List<String> list;
    private LayoutInflater inflater;

    public VideoRecorderAdapter(List<String> list, Context context) {
        this.list = list;
        // The inflater is created once from the context and then reused for every row.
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
        // Ids are just positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when none is offered for reuse; a reused row only has its
        // text replaced.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.text_view_thrid_dp, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text_view_third_dp);
        textView.setText(list.get(position));
        return convertView;
    }
}
