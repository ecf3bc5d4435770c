/*
 * Renders the files of one download batch: an icon chosen by file type, the name, a production
 * label, and progress details while the file is incomplete. Rows are recycled through a tag
 * holder. Each bind reattaches a click handler that reports the file's save URI to the listener
 * set through setOnItemClickListener.
 */
package com.caltara.test.ewatersys.adapter.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.group.DownLoadInfo;

import java.util.List;

public class DownLoadItemAdapter extends BaseAdapter {

    private Context                              context;
    private List<DownLoadInfo.DownLoadItemInfo> itemInfos;
    private OnItemClickListener                  onItemClickListener;


    /**
     * 子Item点击事件监听器
     */
    public interface OnItemClickListener {
        void onItemClick(String dirPath);
    }

    public DownLoadItemAdapter(Context context, List<DownLoadInfo.DownLoadItemInfo> itemInfos) {
        this.itemInfos = itemInfos;
        this.context = context;
    }

    /**
     * 为子Item设置点击监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return itemInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return itemInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DownLoadItemViewHolder holder;
        if (view == null) {
            holder = new DownLoadItemViewHolder();
            // Inflated with a null parent, so the layout's root layout parameters are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_down_load_item, null);
            holder.ivItcon = view.findViewById(R.id.iv_down_load_icon);
            holder.tvDownLoadName = view.findViewById(R.id.tv_down_load_name);
            holder.tvDownLoadProduction = view.findViewById(R.id.tv_down_load_production);
            holder.progressBar = view.findViewById(R.id.view_down_load_progress);
            holder.tvSpeed = view.findViewById(R.id.tv_down_load_speed);
            holder.tvProgress = view.findViewById(R.id.tv_down_load_progress);
            holder.rvGroup = view.findViewById(R.id.down_load_item_group);
            view.setTag(holder);
        } else {
            holder = (DownLoadItemViewHolder) view.getTag();
        }

        final DownLoadInfo.DownLoadItemInfo info = itemInfos.get(i);

        String name = info.getName();
        // The suffix check is case-sensitive: "report.pdf" gets the PDF icon, while "REPORT.PDF"
        // and any other name get the spreadsheet icon.
        if (name.endsWith(".pdf")) {
            holder.ivItcon.setBackground(context.getResources().getDrawable(R.mipmap.pdf));
        } else {
            holder.ivItcon.setBackground(context.getResources().getDrawable(R.mipmap.excel));
        }

        holder.tvDownLoadName.setText(name);
        holder.tvDownLoadProduction.setText(info.getPriduction());
        // Exactly 100 counts as finished and hides the bar, speed and count; any other value,
        // including one above 100, shows them. Each branch sets all three visibilities, since a
        // recycled row may arrive in the other state.
        if (info.getProgress() == 100) {
            holder.progressBar.setVisibility(View.GONE);
            holder.tvSpeed.setVisibility(View.GONE);
            holder.tvProgress.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.tvSpeed.setVisibility(View.VISIBLE);
            holder.tvProgress.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(info.getProgress());
            // Example for the count below: a size of 2000 and progress of 25 show 500/2000 when
            // both are whole numbers, because the product 50000 is divided by 100.
            holder.tvSpeed.setText(String.valueOf(info.getSpeed()));
            // * and / bind tighter than +, so size times progress over 100 is computed as a
            // number before the strings are joined.
            holder.tvProgress.setText(info.getSize() * info.getProgress() / 100 + "/" + info.getSize());
        }
        // The handler captures this row's info and reads the listener field when tapped, so a tap
        // with no listener does nothing. The value passed is the save URI, which the interface
        // calls dirPath.
        holder.rvGroup.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(info.getSaveUri());
            }
        });

        return view;
    }

    class DownLoadItemViewHolder {
        private ImageView ivItcon;
        private TextView  tvDownLoadName;
        private TextView  tvDownLoadProduction;
        private ProgressBar     progressBar;
        private TextView  tvSpeed;
        private TextView  tvProgress;
        private RelativeLayout rvGroup;
    }
}
