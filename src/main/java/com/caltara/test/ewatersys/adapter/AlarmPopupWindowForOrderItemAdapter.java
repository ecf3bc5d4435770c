/*
 * Feeds a list of strings into rows inflated from spinner_item, one TextView per row, and reuses
 * recycled row views through the holder kept in their tag.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;

import java.util.List;

public class AlarmPopupWindowForOrderItemAdapter extends BaseAdapter {

    private List<String>date;
    private LayoutInflater mLayoutInflater;

    public AlarmPopupWindowForOrderItemAdapter(Context context, List<String> date) {

        this.date=date;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return date.size();
    }

    @Override
    public Object getItem(int position) {
        return date.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlarmHolder alarmHolder;
        if(convertView == null){
             alarmHolder = new AlarmHolder();
            convertView = mLayoutInflater.inflate(R.layout.spinner_item,null);
            alarmHolder.textView = (TextView) convertView.findViewById(R.id.spinner_tv);
            convertView.setTag(alarmHolder);
        }else{
             alarmHolder = (AlarmHolder) convertView.getTag();
        }
        // A null or empty entry is shown as an empty string, which also overwrites any text left
        // in a recycled row.
        alarmHolder.textView.setText((!TextUtils.isEmpty(date.get(position)))?date.get(position):"");

        return convertView;
    }
    /**
     * Cached in the row view's tag, so findViewById runs only when a row is first inflated.
     */
    class AlarmHolder{
        TextView  textView;
    }

}
