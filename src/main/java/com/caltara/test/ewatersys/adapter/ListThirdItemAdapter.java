/*
 * Binds a list of Parameter objects to rows that each show a name and a checked or unchecked mark,
 * and reports taps on a row to an outside listener. A map from row position to Boolean holds each
 * row's checked state. It is seeded with false for every index at construction, then overwritten
 * from Parameter.getExist each time a row is bound. A tap changes neither the map nor the
 * Parameter: the listener gets the position and the opposite of the current state, and the mark
 * changes only once the data is updated and the row is bound again.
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
import com.caltara.test.ewatersys.model.alarm.Parameter;

import java.util.HashMap;
import java.util.List;

public class ListThirdItemAdapter extends BaseAdapter{
    private Context context;
    private List<Parameter> list;
    private LayoutInflater inflater = null;
    /**
     * Keyed by row position. getView rewrites the entry for a position from getExist before
     * reading it, so the seeded false values matter only to code that reads the map before that
     * row is bound.
     */
    private HashMap<Integer, Boolean> isThirdSelected;// 用来控制CheckBox的选中状况
    private OnThirdListCheckClickListener onThirdListCheckClickListener;// 接口实例对象

    public ListThirdItemAdapter(List<Parameter> list, Context context) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        isThirdSelected = new HashMap<>();
        // 初始化数据
        initDate();
    }

    public void setOnThirdListCheckClickListener(OnThirdListCheckClickListener onThirdListCheckClickListener) {
        this.onThirdListCheckClickListener = onThirdListCheckClickListener;
    }

    // 初始化isThirdSelected的数据
    private void initDate() {
        // A null or empty list leaves the map empty, and getCount then reports 0, so getView never
        // reads from it.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                getIsSelected().put(i, false);
            }
        }
    }

    // 接口回调  供外部调用
    public interface OnThirdListCheckClickListener {
        void onCheckBoxClick(int positions, boolean isCheck);
    }

    @Override
    public int getCount() {
        return (list != null && list.size() > 0) ? list.size() : 0;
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
        ListThirdItemHolder holder ;
        if (convertView == null) {
            holder = new ListThirdItemHolder();
            convertView = inflater.inflate(R.layout.listviewitem, null);
            holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
            holder.cb = (ImageView) convertView.findViewById(R.id.item_cb);
            holder.linearLayout  = (LinearLayout) convertView.findViewById(R.id.alarm_item_lin);
            convertView.setTag(holder);
        } else {
            holder = (ListThirdItemHolder) convertView.getTag();
        }
        // 设置文本
        holder.tv.setText(list.get(position).getName());
        //判断listview的状态是否被选中
        getIsSelected().put(position, list.get(position).getExist());
        if(getIsSelected().get(position)){
            holder.cb.setBackgroundResource(R.drawable.checked);
        }else{
            holder.cb.setBackgroundResource(R.drawable.alarm_not_checked);
        }
        // The listener is registered again on each bind, so a recycled row reports the position it
        // is showing now.
        holder.linearLayout.setOnClickListener(v -> {
            if (onThirdListCheckClickListener == null) {
                return;
            }
            onThirdListCheckClickListener.onCheckBoxClick(position,!getIsSelected().get(position));
        });
        return convertView;
    }
    public HashMap<Integer, Boolean> getIsSelected() {
        return isThirdSelected;
    }
    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.isThirdSelected = isSelected;

    }
}
