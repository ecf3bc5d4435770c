/*
 * Lists equipment types by name and keeps a multi-selection of up to ten, tracked as positions
 * together with the matching ids. A tap only reports its position to the listener. The selection
 * itself changes through setSelectorPosition, and the highlighting follows the selected positions
 * on the next bind.
 */
package com.caltara.test.ewatersys.adapter.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.group.EnergyEquipTypeInfo;
import com.caltara.test.ewatersys.utils.ToastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * items item:{id,name}
 */

public class EnergyEquipTypeByIdsAdapter extends RecyclerView.Adapter<EnergyEquipTypeByIdsAdapter.ViewHolder> {
    private Context context;
    private List<EnergyEquipTypeInfo.EnergyEquipTypeResult.EnergyEquipTypeData> data;

    private OnItemClickListener onItemClickListener;
    /**
     * Selected positions, kept in step with cidsList: each entry is added to or removed from both
     * lists together.
     */
    private List<Integer> selectorPosition;
    private List<String> cidsList;

    /**
     * @param context 上下文
     * @param lists   相当于view的子项数据
     */
    public EnergyEquipTypeByIdsAdapter(Context context, List<EnergyEquipTypeInfo.EnergyEquipTypeResult.EnergyEquipTypeData> lists) {
        this.context = context;
        this.data = lists;
        // The initial capacity of 10 matches the selection cap in setSelectorPosition.
        selectorPosition = new ArrayList<>(10);
        cidsList = new ArrayList<>(10);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 点击监听回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.tv_view, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.tv.setText(data.get(position).getName());
        // Reports the position captured at bind time.
        holder.tv.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });

        // Selected rows get the highlight color and the rest get the normal one. Both branches set
        // a color because holders are reused.
        if (selectorPosition.contains(position)) {
            holder.tv.setTextColor(context.getResources().getColor(R.color.item_order_status_font_color1));
        } else {
            holder.tv.setTextColor(context.getResources().getColor(R.color.level_font_color));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }

    /**
     * Toggles one position. It does not notify the adapter, so colors change only when rows are
     * rebound.
     */
    public void setSelectorPosition(Integer position) {
        if (selectorPosition.contains(position)) {
            // The last remaining selection cannot be removed, so once anything is selected, at
            // least one item stays selected.
            if (selectorPosition.size() == 1) return;
            // position is an Integer, so remove(Object) drops that value rather than the element
            // at that index. For example, with [3, 7], removing 7 leaves [3].
            selectorPosition.remove(position);
            cidsList.remove(data.get(position).getId());
        } else {
            // An eleventh selection is refused with a toast and leaves both lists unchanged.
            if (selectorPosition.size() == 10) {
                ToastManager.makeToast(context, "最多可同时选择 10 个设备");
                return;
            }
            cidsList.add(data.get(position).getId());
            selectorPosition.add(position);
        }
    }

    /**
     * Returns the live list, not a copy, so later toggles show through it.
     */
    public List<String> getCidsList() {
        return cidsList;
    }

    public void clearData() {
        if (selectorPosition != null && cidsList != null) {
            // Empties the selection entirely, bypassing the keep-one rule in setSelectorPosition.
            selectorPosition.clear();
            cidsList.clear();
        }
    }
}
