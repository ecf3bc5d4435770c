/*
 * Lists download batches; each row shows a time and an inner list of files built by
 * DownLoadItemAdapter. getView reuses row views through a tag holder, then creates a fresh item
 * adapter for the row's items. It chains that adapter's click callback to this adapter's listener,
 * so a tap on any file reaches one outer listener with that file's path.
 */
package com.caltara.test.ewatersys.adapter.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.group.DownLoadInfo;
import com.caltara.test.ewatersys.view.ListViewForScrollView;

import java.util.List;

public class DownLoadAdapter extends BaseAdapter {

    private Context context;
    private List<DownLoadInfo> downLoadInfo;
    private OnItemClickListener onItemClickListener;

    public DownLoadAdapter(Context context, List<DownLoadInfo> downLoadInfo) {
        this.context = context;
        this.downLoadInfo = downLoadInfo;
    }

    public interface OnItemClickListener {
        void onItemClick(String dirPath);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getCount() {
        return downLoadInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return downLoadInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are simply positions.
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        DownLoadViewHolder holder;
        if (view == null) {
            holder = new DownLoadViewHolder();
            // Inflated with a null parent, so the layout's root layout parameters are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.adpater_down_load, null);
            holder.tvDownLoadTime = view.findViewById(R.id.tv_down_load_time);
            holder.lvItem = view.findViewById(R.id.lv_down_load_item);
            view.setTag(holder);
        } else {
            holder = (DownLoadViewHolder) view.getTag();
        }

        final DownLoadInfo info = downLoadInfo.get(i);

        String downLoadTime = info.getTime();
        holder.tvDownLoadTime.setText(downLoadTime);

        // A new item adapter is built on every getView call, including for recycled rows.
        final DownLoadItemAdapter downLoadItemAdapter = new DownLoadItemAdapter(context, info.getItemInfos());
        holder.lvItem.setAdapter(downLoadItemAdapter);

        downLoadItemAdapter.setOnItemClickListener(new DownLoadItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String dirPath) {
                // The outer listener is read when the tap happens, so it can be set after rows are
                // drawn; with no listener set, the tap is dropped.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(dirPath);
                }
            }
        });

        return view;
    }

    class DownLoadViewHolder {
        private TextView tvDownLoadTime;
        private ListViewForScrollView lvItem;
    }
}
