/*
 * Shows one pie chart per cost record in a RecyclerView. Each bind wraps the row's PieChart in a
 * new MPPieChartAdapter and hands it the record. It also registers a selection listener that
 * reports the chosen slice back through that same chart adapter.
 */
package com.caltara.test.ewatersys.adapter.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.charts.MPPieChartAdapter;
import com.caltara.test.ewatersys.model.group.CostDetailByEidsInfo;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class CostDetailAdapter extends RecyclerView.Adapter<CostDetailAdapter.GroupPharmacyViewHolder> {

    private Context context;
    private List<CostDetailByEidsInfo.CostDetailByEidsResult.CostDetailByEidsData> data;

    public CostDetailAdapter(Context context, List<CostDetailByEidsInfo.CostDetailByEidsResult.CostDetailByEidsData> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public GroupPharmacyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_group_pharmacy_item, parent, false);
        return new GroupPharmacyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupPharmacyViewHolder holder, int position) {
        // A null record skips all chart setup for this row.
        if (data.get(position) != null) {
            MPPieChartAdapter pieChartAdapter = new MPPieChartAdapter(holder.chart, context, true);
            pieChartAdapter.setDrugData(data.get(position));
            holder.chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    // When a slice is tapped, the record's nickname, the slice label, its value as
                    // text and the unit 元 are passed on. The cast assumes every entry in this
                    // chart is a PieEntry.
                    pieChartAdapter.setOnValueChecked(data.get(position).getNickname(),
                            ((PieEntry) e).getLabel(), String.valueOf(e.getY()), "元");
                }
                @Override
                public void onNothingSelected() {
                    // Clearing the selection sends the nickname with three empty strings.
                    pieChartAdapter.setOnValueChecked(data.get(position).getNickname(),"","","");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // data must not be null; its size is the row count.
        return data.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter instance.
     */
    class GroupPharmacyViewHolder extends RecyclerView.ViewHolder {

        private PieChart chart;

        public GroupPharmacyViewHolder(View itemView) {
            super(itemView);
            chart = itemView.findViewById(R.id.pcv_pharmaceuticals);
        }
    }
}
