/*
 * Shows a row of name tabs in a RecyclerView and highlights the one at selectorPosition. Each bind
 * sets the text from nameAt and the color by comparing the position with selectorPosition. It also
 * attaches a click listener that reports the current adapter position to OnItemClickListener.
 * Subclasses only override nameAt to pull a name out of their own element type, and the stored
 * list is used only for its size and the default name.
 */
package com.caltara.test.ewatersys.adapter.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;

import java.util.List;
import java.util.Objects;

/**
 * 一排名称标签（设备类型、工艺分组），选中的一项高亮
 */
public class ProductionEquipmentItemAdapter extends RecyclerView.Adapter<ProductionEquipmentItemAdapter.ViewHolder> {
    private Context context;
    private List<?> data;
    private OnItemClickListener onItemClickListener;
    /** 选中位置，-1表示没有选中项；改变后由调用方刷新 */
    private int selectorPosition = -1;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ProductionEquipmentItemAdapter(Context context, List<?> data) {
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
        // Inflated against the parent with attach false, as RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.tv_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv.setText(nameAt(position));
        // Both colors are set on every bind, so a recycled holder never keeps an earlier
        // highlight.
        holder.tv.setTextColor(context.getResources().getColor(position == selectorPosition
                ? R.color.item_order_status_font_color1 : R.color.level_font_color));
        holder.tv.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time, so inserts or removals after binding are
                // reflected. It can be RecyclerView.NO_POSITION while an update is pending.
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    /** 第position项显示的名称 */
    protected String nameAt(int position) {
        // Objects.toString returns null for a null element and toString() otherwise.
        return Objects.toString(data.get(position), null);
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
