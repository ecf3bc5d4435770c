/*
 * Base for list adapters whose rows all share one layout: getView gets a row and its ViewHolder
 * from ViewHolder.get, passes the holder and position to the subclass's convert, then returns the
 * row. The data list is read live, so the count and the items follow any changes made to it.
 */
package com.caltara.test.ewatersys.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每行用同一布局，由convert填充
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> data;
    private final int layoutId;

    public CommonBaseAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not tied to items and shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        convert(holder, position);
        return holder.getConvertView();
    }

    /**
     * Fills the row for the item at position.
     */
    public abstract void convert(ViewHolder holder, int position);
}
