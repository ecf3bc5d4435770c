/*
 * Binds at most ten factories of a group to legend rows. Each row pairs a factory name with a
 * circle and a line, both coloured from a parallel array of colour resource ids. onBindViewHolder
 * marks each bound factory as existing on the shared data objects, so the flag records which
 * entries the legend has shown.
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
import com.caltara.test.ewatersys.view.CircleTextView;

import java.util.List;

public class GroupLegendItemAdapter extends RecyclerView.Adapter<GroupLegendItemAdapter.GroupLegendItemViewHolder> {

    private Context context;
    private List<FactoryInGroupInfo.FactoryInGroupData> data;
    /**
     * Colour resource ids, indexed by position. The array needs at least as many entries as
     * getItemCount returns, or binding throws ArrayIndexOutOfBoundsException.
     */
    private int[] colorList;


    public GroupLegendItemAdapter(Context context, List<FactoryInGroupInfo.FactoryInGroupData> data, int[] colorList) {
        this.context = context;
        this.data = data;
        this.colorList = colorList;
    }

    @NonNull
    @Override
    public GroupLegendItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_legend_view, parent, false);
        return new GroupLegendItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupLegendItemViewHolder holder, int position) {
        // The circle and the line at a position get the same colour resource.
        holder.circle.setBackColor(context.getResources().getColor(colorList[position]));
        holder.line.setBackgroundColor(context.getResources().getColor(colorList[position]));
        holder.tvName.setText(data.get(position).getEnickname());
        // This writes to the caller's object, so the flag is set only on entries that RecyclerView
        // has actually bound.
        data.get(position).setExist(true);
    }

    @Override
    public int getItemCount() {
        // Caps the legend at ten rows: with 14 factories only indices 0 to 9 are ever bound and
        // flagged.
        if (data.size() > 10) {
            return 10;
        }
        return data.size();
    }


    class GroupLegendItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private View line;
        private CircleTextView circle;


        public GroupLegendItemViewHolder(View itemView) {
            super(itemView);
            this.line = itemView.findViewById(R.id.v_item_group_legend_view_line);
            this.tvName = (TextView) itemView.findViewById(R.id.tv_item_group_legend_view_name);
            this.circle = (CircleTextView) itemView.findViewById(R.id.v_item_group_legend_view_circle);
        }
    }
}
