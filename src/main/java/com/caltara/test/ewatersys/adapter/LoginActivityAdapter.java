/*
 * Lists the plants offered after login, one text row per plant name, and reuses recycled rows
 * directly with no holder.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.LoginFactoryInfo;

import java.util.List;

/**
 * 登录后可选的水厂列表，显示水厂名称
 */
public class LoginActivityAdapter extends BaseAdapter {
    private List<LoginFactoryInfo.LoginFactoryInfoResult> list;
    private LayoutInflater inflater;

    public LoginActivityAdapter(Context context, List<LoginFactoryInfo.LoginFactoryInfoResult> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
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
            // Passing the parent with attach false applies the layout's own size parameters
            // without adding the view twice.
            convertView = inflater.inflate(R.layout.text_view_thrid_dp, parent, false);
        }
        // With no holder, the text view is looked up again on every bind.
        TextView textView = (TextView) convertView.findViewById(R.id.text_view_third_dp);
        textView.setText(list.get(position).getName());
        return convertView;
    }
}
