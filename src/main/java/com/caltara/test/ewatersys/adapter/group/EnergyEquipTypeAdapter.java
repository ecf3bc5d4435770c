package com.caltara.test.ewatersys.adapter.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.group.EnergyEquipTypeInfo;

import java.util.List;

/**
 * 能耗设备类型，单选；多选的设备列表见EnergyEquipTypeByIdsAdapter
 */
public class EnergyEquipTypeAdapter extends RecyclerView.Adapter<EnergyEquipTypeAdapter.ViewHolder> {
    private Context context;
    private List<EnergyEquipTypeInfo.EnergyEquipTypeResult.EnergyEquipTypeData> data;
    private OnItemClickListener onItemClickListener;
    /** 默认选中第一个类型，与页面自动加载第一个类型的设备一致 */
    private int selectorPosition = 0;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public EnergyEquipTypeAdapter(Context context, List<EnergyEquipTypeInfo.EnergyEquipTypeResult.EnergyEquipTypeData> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectorPosition(int selectorPosition) {
        this.selectorPosition = selectorPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.tv_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv.setText(data.get(position).getName());
        holder.tv.setTextColor(context.getResources().getColor(position == selectorPosition
                ? R.color.item_order_status_font_color1 : R.color.level_font_color));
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
