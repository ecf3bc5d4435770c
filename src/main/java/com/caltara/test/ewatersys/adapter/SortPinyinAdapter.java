/*
 * Shows plants sorted by pinyin initial, with a letter header above the first plant of each
 * initial. getView compares each item's initial with the one before it to decide whether the
 * header shows, and colors the name by whether the position equals selection. setSeclection only
 * stores the position, so the highlight changes when rows are next bound.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.GisPinyinData;

import java.util.List;

/**
 * 按拼音首字母排好序的水厂列表：每组首字母的第一项上方显示字母，选中的水厂名称高亮
 */
public class SortPinyinAdapter extends BaseAdapter {
    private Context context;
    private List<GisPinyinData> list;
    /**
     * -1 matches no position, so no name is highlighted at first.
     */
    private int selection = -1;

    public SortPinyinAdapter(Context context, List<GisPinyinData> list) {
        this.context = context;
        this.list = list;
    }

    public void setSeclection(int position) {
        selection = position;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_pinyin, parent, false);
            holder = new ViewHolder();
            holder.tvCatalog = (TextView) convertView.findViewById(R.id.tv_catalog);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GisPinyinData item = list.get(position);
        String initial = item.getInitial();
        // A header shows at position 0, for a null initial, or when the initial differs from the
        // previous item's. Initials A, A, B put headers at positions 0 and 2 only.
        boolean firstOfGroup = position == 0 || initial == null || !initial.equals(list.get(position - 1).getInitial());
        holder.tvCatalog.setVisibility(firstOfGroup ? View.VISIBLE : View.GONE);
        // Text is set even when the header is hidden, so a recycled view always has current
        // content.
        holder.tvCatalog.setText(initial);
        holder.tvName.setText(item.getName());
        // Both colors are set on every bind so a recycled row does not keep an old highlight.
        holder.tvName.setTextColor(context.getResources().getColor(position == selection
                ? R.color.tab_select_t : R.color.content_font_color));
        return convertView;
    }

    class ViewHolder {
        TextView tvCatalog;
        TextView tvName;
    }
}
