/*
 * Lists plain strings, each in a single TextView from the text_view_thrid_dp layout, with recycled
 * row views rebound through the holder stored in their tag.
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

public class AlarmPopupWindowItemAdapter extends BaseAdapter {

    private List<String>date;
    private LayoutInflater mLayoutInflater;

    public AlarmPopupWindowItemAdapter(Context context, List<String> date) {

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
            convertView = mLayoutInflater.inflate(R.layout.text_view_thrid_dp,null);
             alarmHolder = new AlarmHolder();
            alarmHolder.textView = (TextView) convertView.findViewById(R.id.text_view_third_dp);
            convertView.setTag(alarmHolder);
        }else{
             alarmHolder = (AlarmHolder) convertView.getTag();
        }
        // TextUtils.isEmpty covers both null and "", so either case clears the text rather than
        // showing leftovers from a reused row.
        alarmHolder.textView.setText((!TextUtils.isEmpty(date.get(position)))?date.get(position):"");


        return convertView;
    }
    /**
     * Stored as the row's tag so a recycled row skips the view lookup.
     */
    class AlarmHolder{
       TextView  textView;
    }

}
