/*
 * Feeds a drop-down with names from a list that may hold either of two item types. getView checks
 * each item's class and shows its name, or an empty label for anything else. A null list counts as
 * empty.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.EnergySoure;
import com.caltara.test.ewatersys.model.FindEnergy;

import java.util.List;

/**
 * 能耗类型或能耗来源的下拉列表，列表里是FindEnergy.ResultBean.Energy或EnergySoure，显示名称
 */
public class AddEnergyAdapter extends BaseAdapter {
    private List<?> list;
    private LayoutInflater inflater;

    public AddEnergyAdapter(Context context, List<?> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so the view never asks for a position and getItem is not
        // reached.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused when given; the text view is looked up on every call
            // because no holder is kept.
            convertView = inflater.inflate(R.layout.spinner_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.spinner_tv);
        Object item = list.get(position);
        if (item instanceof FindEnergy.ResultBean.Energy) {
            textView.setText(((FindEnergy.ResultBean.Energy) item).getName());
        } else if (item instanceof EnergySoure) {
            textView.setText(((EnergySoure) item).getName());
        } else {
            // Items of any other class, including null entries, show a blank row instead of
            // failing the cast.
            textView.setText("");
        }
        return convertView;
    }
}
