/*
 * Shows a row of factory names in a RecyclerView, giving the item whose exist flag is set the
 * selected color and the rest the plain one. A click only reports the adapter position to the
 * listener. The color changes after the caller rewrites the exist flags and refreshes.
 */
package com.caltara.test.ewatersys.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.group.FactoryInGroupInfo;

import java.util.List;

/**
 * 一排水厂（泵站、管网）名称，exist为true的一项高亮；选中状态由调用方改写数据后刷新
 */
public class GroupNowAlarmAllAdapter extends RecyclerView.Adapter<GroupNowAlarmAllAdapter.ViewHolder> {
    private Context context;
    private List<FactoryInGroupInfo.FactoryInGroupData> data;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public GroupNowAlarmAllAdapter(Context context, List<FactoryInGroupInfo.FactoryInGroupData> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent but not attached, so it takes its layout params from
        // the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.tv_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FactoryInGroupInfo.FactoryInGroupData item = data.get(position);
        holder.tv.setText(item.getEnickname());
        holder.tv.setTextColor(context.getResources().getColor(item.isExist()
                ? R.color.tab_select_t : R.color.police_font_title_color1));
        // The position is read at click time through getAdapterPosition rather than taken from the
        // bind, so it stays right after items move; it is RecyclerView.NO_POSITION (-1) while the
        // row is being removed.
        holder.tv.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;

        ViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
