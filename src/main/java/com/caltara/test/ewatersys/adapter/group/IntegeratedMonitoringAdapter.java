/*
 * Fills a four-column monitoring table with the row number, name, flow value and total value.
 * Missing values show a placeholder. The record's flow level string sets the color of the flow
 * column, or replaces its value with an error marker. The flow column's color is set on every path
 * of each bind, because a recycled row would otherwise keep the color of its previous item.
 */
package com.caltara.test.ewatersys.adapter.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.model.group.IntegratedMonitoringInfo;
import com.caltara.test.ewatersys.utils.DataFormalUtils;

import java.util.List;

public class IntegeratedMonitoringAdapter extends RecyclerView.Adapter<IntegeratedMonitoringAdapter.IntegeratedMonitoringViewHolder> {

    private Context context;

    private List<IntegratedMonitoringInfo.IntegratedMonitoringResult.IntegratedMonitoringData> data;

    public IntegeratedMonitoringAdapter(Context context, List<IntegratedMonitoringInfo.IntegratedMonitoringResult.IntegratedMonitoringData> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public IntegeratedMonitoringViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_integerated_monitoring, parent, false);
        return new IntegeratedMonitoringViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull IntegeratedMonitoringViewHolder holder, int position) {
        // Row numbers are 1-based, so position 0 shows "1".
        holder.tvOne.setText("" + (position + 1));
        holder.tvTwo.setText(data.get(position).getName());
        if (data.get(position).getFlowValue() != null) {
            // The Double is narrowed to float before Double2Point formats it; a null value skips
            // formatting and shows the "--.--" placeholder instead.
            holder.tvThree.setText(String.valueOf(DataFormalUtils.Double2Point(data.get(position).getFlowValue().floatValue())));
        } else {
            holder.tvThree.setText("--.--");
        }
        if (data.get(position).getTotalValue() != null) {
            holder.tvFour.setText(String.valueOf(DataFormalUtils.Double2Point(data.get(position).getTotalValue().floatValue())));
        } else {
            holder.tvFour.setText("--.--");
        }
        // Levels are matched by substring, so any level that contains one of these tokens hits the
        // first matching branch; r tokens are checked before c tokens, and c tokens before w
        // tokens.
        String flowLevel = data.get(position).getFlowLevel();
        if (!TextUtils.isEmpty(flowLevel)) {
            // rupper or runder overwrites the flow value written above with "Err" in the alarm
            // color.
            if (flowLevel.contains("rupper") || flowLevel.contains("runder")) {
                holder.tvThree.setTextColor(context.getResources().getColor(R.color.board_police));
                holder.tvThree.setText("Err");
            } else if (flowLevel.contains("cupper") || flowLevel.contains("cunder")) {
                holder.tvThree.setTextColor(context.getResources().getColor(R.color.board_police));
            } else if (flowLevel.contains("wupper") || flowLevel.contains("wunder")) {
                holder.tvThree.setTextColor(context.getResources().getColor(R.color.board_orage));
            } else {
                // Any other level, and an empty one below, falls back to the normal content color,
                // which clears an alarm color left by a recycled row.
                holder.tvThree.setTextColor(context.getResources().getColor(R.color.content_font_color));
            }
        } else {
            holder.tvThree.setTextColor(context.getResources().getColor(R.color.content_font_color));
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    class IntegeratedMonitoringViewHolder extends RecyclerView.ViewHolder {

        private TextView tvOne, tvTwo, tvThree, tvFour;

        /**
         * The four cells are looked up once per holder, so each bind only sets text and color.
         */
        public IntegeratedMonitoringViewHolder(View itemView) {
            super(itemView);
            tvOne = itemView.findViewById(R.id.integerated_one);
            tvTwo = itemView.findViewById(R.id.integerated_two);
            tvThree = itemView.findViewById(R.id.integerated_three);
            tvFour = itemView.findViewById(R.id.integerated_four);
        }
    }
}
